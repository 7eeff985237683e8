/*
 * Converts between strings, hex text and AES-encrypted bytes, and derives the AES key from a
 * password string. encryptToHex derives a key, encrypts the message bytes and hex-encodes the
 * result. decryptWithKey reverses this with hexToBytes and the same key derivation, so both sides
 * must use the same password. Every conversion between String and bytes uses the platform default
 * charset.
 */
package braroZa.utils;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class SimpleCrypto {

    public static String toHex(String arg) {
        return bytesToHex(arg.getBytes());
    }

    public static String bytesToHex(byte[] bytes) {
        // A null array gives an empty string; otherwise each byte adds two uppercase hex digits.
        if (bytes == null)
            return "";
        StringBuffer sb = new StringBuffer(
                bytes.length * 2);
        for (byte b : bytes) {
            appendHexByte(sb, b);
        }
        return sb.toString();
    }

    public static void appendHexByte(StringBuffer sb, byte b) {
        // The mask keeps only the low four bits after the sign-extending shift: byte -1 (0xFF)
        // shifts to -1, masks to 15, and the two calls append "FF".
        sb.append("0123456789ABCDEF".charAt((b >> 4) & 0xF));
        sb.append("0123456789ABCDEF".charAt(b & 0xF));
    }

    public static byte[] deriveAesKey(byte[] password) throws NoSuchAlgorithmException {
        // MD5 always produces 16 bytes, so any password length gives a 128-bit AES key.
        byte[] hashedKey = MessageDigest.getInstance("MD5").digest(password);

        SecretKeySpec key = new SecretKeySpec(hashedKey, "AES");
        return key.getEncoded();
    }

    public static byte[] encryptBytes(byte[] key, byte[] message) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {

        SecretKeySpec sks = new SecretKeySpec(key, "AES");
        // The bare "AES" name leaves mode and padding to the provider's defaults; decryptBytes
        // uses the same name so that both ends match.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, sks);
        byte[] encrypted = cipher.doFinal(message);
        return encrypted;
    }

    public static byte[] decryptBytes(byte[] key, byte[] message) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {

        SecretKeySpec sks = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, sks);
        byte[] decrypted = cipher.doFinal(message);
        return decrypted;
    }

    public static String encryptToHex(String key, String messageToEncrypt) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return bytesToHex(encryptBytes(deriveAesKey(key.getBytes()), messageToEncrypt.getBytes()));
    }

    public static String decryptWithKey(String key, String cipherMessage) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return new String(decryptBytes(deriveAesKey(key.getBytes()), hexToBytes(cipherMessage)));
    }

    public static byte[] hexToBytes(String str) {
        // With an odd length, the last hex digit is dropped.
        int length = str.length() / 2;
        byte[] bytes = new byte[length];
        // Each pair of hex digits becomes one byte
        for (int i = 0; i < length; i++) {
            int start = i * 2;
            // A pair that is not hex throws NumberFormatException; "FF" parses to 255, and
            // byteValue turns it into -1.
            bytes[i] = Integer.valueOf(str.substring(start, start + 2), 16).byteValue();
        }
        return bytes;
    }

    public static String fromHex(String hex) {
        return new String(hexToBytes(hex));
    }
}
