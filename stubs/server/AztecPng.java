package stubs.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import javax.imageio.ImageIO;

/**
 * Ticket images for the stand-in backend: Aztec codes encoded by zxing, written as grayscale PNG by
 * javax.imageio.
 */
final class AztecPng {

    private AztecPng() {
    }

    /** The payload as an Aztec code in a PNG, written as a data URI the app decodes after the comma. */
    static String dataUri(String payload) {
        BitMatrix symbol = new AztecWriter().encode(payload, BarcodeFormat.AZTEC, 0, 0);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(png(symbol, 6, 2));
    }

    /** The modules (set = dark) as a PNG, each [scale] pixels wide, with a light margin of [quiet] modules. */
    static byte[] png(BitMatrix m, int scale, int quiet) {
        int w = (m.getWidth() + 2 * quiet) * scale;
        int h = (m.getHeight() + 2 * quiet) * scale;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int mx = x / scale - quiet;
                int my = y / scale - quiet;
                boolean dark = mx >= 0 && my >= 0 && mx < m.getWidth() && my < m.getHeight() && m.get(mx, my);
                image.getRaster().setSample(x, y, 0, dark ? 0 : 255);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
