package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Ticket images for the stand-in backend: an Aztec code encoder (bytes in binary-shift mode, 33 %
 * error correction, compact or full symbols) and a minimal grayscale PNG writer.
 */
final class AztecPng {

    private AztecPng() {
    }

    /** The payload as an Aztec code in a PNG, written as a data URI the app decodes after the comma. */
    static String dataUri(String payload) {
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(png(encode(payload.getBytes(StandardCharsets.UTF_8)), 6, 2));
    }

    /** A growable bit string, most significant bit first. */
    private static final class Bits {
        boolean[] a = new boolean[64];
        int n;

        void add(int value, int count) {
            for (int i = count - 1; i >= 0; i--) {
                if (n == a.length) a = Arrays.copyOf(a, n * 2);
                a[n++] = ((value >> i) & 1) != 0;
            }
        }

        boolean get(int i) {
            return a[i];
        }
    }

    private static final int[] WORD_SIZE = {4, 6, 6, 8, 8, 8, 8, 8, 8, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
            10, 10, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12};

    /** The symbol as modules, [row][column], true = dark. */
    static boolean[][] encode(byte[] data) {
        Bits bits = new Bits();
        // Upper mode, binary shift (code 31) with a 5-bit count, or 5 zero bits and an 11-bit count above 62 bytes.
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (i == 0 || (i == 31 && len <= 62)) {
                bits.add(31, 5);
                if (len > 62) bits.add(len - 31, 16);
                else if (i == 0) bits.add(Math.min(len, 31), 5);
                else bits.add(len - 31, 5);
            }
            bits.add(data[i] & 0xFF, 8);
        }
        int eccBits = bits.n * 33 / 100 + 11;
        int totalSizeBits = bits.n + eccBits;
        boolean compact;
        int layers;
        int totalBitsInLayer;
        int wordSize = 0;
        Bits stuffed = null;
        for (int i = 0; ; i++) {
            if (i > 32) throw new IllegalArgumentException("Data too large for an Aztec code");
            compact = i <= 3;
            layers = compact ? i + 1 : i;
            totalBitsInLayer = ((compact ? 88 : 112) + 16 * layers) * layers;
            if (totalSizeBits > totalBitsInLayer) continue;
            if (stuffed == null || wordSize != WORD_SIZE[layers]) {
                wordSize = WORD_SIZE[layers];
                stuffed = stuff(bits, wordSize);
            }
            int usable = totalBitsInLayer - totalBitsInLayer % wordSize;
            if (compact && stuffed.n > wordSize * 64) continue;
            if (stuffed.n + eccBits <= usable) break;
        }
        Bits message = checkWords(stuffed, totalBitsInLayer, wordSize);
        int messageWords = stuffed.n / wordSize;
        Bits mode = new Bits();
        if (compact) {
            mode.add(layers - 1, 2);
            mode.add(messageWords - 1, 6);
            mode = checkWords(mode, 28, 4);
        } else {
            mode.add(layers - 1, 5);
            mode.add(messageWords - 1, 11);
            mode = checkWords(mode, 40, 4);
        }

        int base = (compact ? 11 : 14) + layers * 4;
        int[] align = new int[base];
        int size;
        if (compact) {
            size = base;
            for (int i = 0; i < base; i++) align[i] = i;
        } else {
            size = base + 1 + 2 * ((base / 2 - 1) / 15);
            int origCenter = base / 2;
            int center = size / 2;
            for (int i = 0; i < origCenter; i++) {
                int newOffset = i + i / 15;
                align[origCenter - i - 1] = center - newOffset - 1;
                align[origCenter + i] = center + newOffset + 1;
            }
        }
        boolean[][] m = new boolean[size][size];
        for (int i = 0, rowOffset = 0; i < layers; i++) {
            int rowSize = (layers - i) * 4 + (compact ? 9 : 12);
            for (int j = 0; j < rowSize; j++) {
                int col = j * 2;
                for (int k = 0; k < 2; k++) {
                    if (message.get(rowOffset + col + k)) set(m, align[i * 2 + k], align[i * 2 + j]);
                    if (message.get(rowOffset + rowSize * 2 + col + k)) set(m, align[i * 2 + j], align[base - 1 - i * 2 - k]);
                    if (message.get(rowOffset + rowSize * 4 + col + k))
                        set(m, align[base - 1 - i * 2 - k], align[base - 1 - i * 2 - j]);
                    if (message.get(rowOffset + rowSize * 6 + col + k)) set(m, align[base - 1 - i * 2 - j], align[i * 2 + k]);
                }
            }
            rowOffset += rowSize * 8;
        }
        int center = size / 2;
        if (compact) {
            for (int i = 0; i < 7; i++) {
                int offset = center - 3 + i;
                if (mode.get(i)) set(m, offset, center - 5);
                if (mode.get(i + 7)) set(m, center + 5, offset);
                if (mode.get(20 - i)) set(m, offset, center + 5);
                if (mode.get(27 - i)) set(m, center - 5, offset);
            }
            bullsEye(m, center, 5);
        } else {
            for (int i = 0; i < 10; i++) {
                int offset = center - 5 + i + i / 5;
                if (mode.get(i)) set(m, offset, center - 7);
                if (mode.get(i + 10)) set(m, center + 7, offset);
                if (mode.get(29 - i)) set(m, offset, center + 7);
                if (mode.get(39 - i)) set(m, center - 7, offset);
            }
            bullsEye(m, center, 7);
            // reference grid
            for (int i = 0, j = 0; i < base / 2 - 1; i += 15, j += 16) {
                for (int k = center & 1; k < size; k += 2) {
                    set(m, center - j, k);
                    set(m, center + j, k);
                    set(m, k, center - j);
                    set(m, k, center + j);
                }
            }
        }
        return m;
    }

    private static void set(boolean[][] m, int x, int y) {
        m[y][x] = true;
    }

    private static void bullsEye(boolean[][] m, int center, int size) {
        for (int i = 0; i < size; i += 2) {
            for (int j = center - i; j <= center + i; j++) {
                set(m, j, center - i);
                set(m, j, center + i);
                set(m, center - i, j);
                set(m, center + i, j);
            }
        }
        set(m, center - size, center - size);
        set(m, center - size + 1, center - size);
        set(m, center - size, center - size + 1);
        set(m, center + size, center - size);
        set(m, center + size, center - size + 1);
        set(m, center + size, center + size - 1);
    }

    /** Splits into words; an all-ones or all-zeros word (ignoring its last bit) gets a stuffed bit. */
    private static Bits stuff(Bits bits, int wordSize) {
        Bits out = new Bits();
        int n = bits.n;
        int mask = (1 << wordSize) - 2;
        for (int i = 0; i < n; i += wordSize) {
            int word = 0;
            for (int j = 0; j < wordSize; j++) {
                if (i + j >= n || bits.get(i + j)) word |= 1 << (wordSize - 1 - j);
            }
            if ((word & mask) == mask) {
                out.add(word & mask, wordSize);
                i--;
            } else if ((word & mask) == 0) {
                out.add(word | 1, wordSize);
                i--;
            } else {
                out.add(word, wordSize);
            }
        }
        return out;
    }

    /** Appends Reed-Solomon check words up to totalBits, padding the start to a whole number of words. */
    private static Bits checkWords(Bits bits, int totalBits, int wordSize) {
        int dataWords = bits.n / wordSize;
        int totalWords = totalBits / wordSize;
        int[] words = new int[totalWords];
        for (int i = 0; i < dataWords; i++) {
            int v = 0;
            for (int j = 0; j < wordSize; j++) v = (v << 1) | (bits.get(i * wordSize + j) ? 1 : 0);
            words[i] = v;
        }
        reedSolomon(words, dataWords, totalWords - dataWords, wordSize);
        Bits out = new Bits();
        out.add(0, totalBits % wordSize);
        for (int w : words) out.add(w, wordSize);
        return out;
    }

    private static void reedSolomon(int[] words, int dataWords, int ecWords, int wordSize) {
        int poly = switch (wordSize) {
            case 4 -> 0x13;
            case 6 -> 0x43;
            case 8 -> 0x12D;
            case 10 -> 0x409;
            default -> 0x1069;
        };
        int fieldSize = 1 << wordSize;
        int[] exp = new int[fieldSize];
        int[] log = new int[fieldSize];
        for (int i = 0, x = 1; i < fieldSize; i++) {
            exp[i] = x;
            x <<= 1;
            if (x >= fieldSize) x = (x ^ poly) & (fieldSize - 1);
        }
        for (int i = 0; i < fieldSize - 1; i++) log[exp[i]] = i;
        // generator = (x - a^1)(x - a^2)...(x - a^ecWords), highest degree first
        int[] gen = {1};
        for (int i = 0; i < ecWords; i++) {
            int root = exp[(i + 1) % (fieldSize - 1)];
            int[] next = new int[gen.length + 1];
            for (int j = 0; j < gen.length; j++) {
                next[j] ^= gen[j];
                next[j + 1] ^= mul(gen[j], root, exp, log, fieldSize);
            }
            gen = next;
        }
        int[] rem = new int[ecWords];
        for (int i = 0; i < dataWords; i++) {
            int factor = words[i] ^ (ecWords > 0 ? rem[0] : 0);
            System.arraycopy(rem, 1, rem, 0, Math.max(0, ecWords - 1));
            if (ecWords > 0) rem[ecWords - 1] = 0;
            if (factor != 0) {
                for (int j = 0; j < ecWords; j++) rem[j] ^= mul(gen[j + 1], factor, exp, log, fieldSize);
            }
        }
        System.arraycopy(rem, 0, words, dataWords, ecWords);
    }

    private static int mul(int a, int b, int[] exp, int[] log, int fieldSize) {
        return a == 0 || b == 0 ? 0 : exp[(log[a] + log[b]) % (fieldSize - 1)];
    }

    /** A grayscale PNG of the modules ([row][column]), each `scale` pixels wide, with `quiet` white modules around. */
    static byte[] png(boolean[][] m, int scale, int quiet) {
        int w = (m[0].length + 2 * quiet) * scale;
        int h = (m.length + 2 * quiet) * scale;
        byte[] raw = new byte[h * (w + 1)];
        for (int y = 0; y < h; y++) {
            int my = y / scale - quiet;
            raw[y * (w + 1)] = 0;
            for (int x = 0; x < w; x++) {
                int mx = x / scale - quiet;
                boolean dark = my >= 0 && mx >= 0 && my < m.length && mx < m[0].length && m[my][mx];
                raw[y * (w + 1) + 1 + x] = (byte) (dark ? 0 : 255);
            }
        }
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        ihdr[8] = 8; // bit depth; colour type 0 (gray), no interlace
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.writeBytes(len);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.writeBytes(c);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
