package ahihi.studiogamevn.Hanller;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC of a short text under a key string of any length (the AES key is the first 16 bytes of
 * its SHA-256). The result is hex: a random 16-byte IV, then the cipher text. The text is padded
 * with spaces to a multiple of 16 bytes, so callers trim what decrypt returns.
 */
public class MCrypt {

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        c.init(mode, new SecretKeySpec(hash, 0, 16, "AES"), new IvParameterSpec(iv));
        return c;
    }

    public static String encrypt(String key, String text) throws Exception {
        byte[] data = text.getBytes("UTF-8");
        byte[] padded = Arrays.copyOf(data, (data.length + 15) / 16 * 16);
        Arrays.fill(padded, data.length, padded.length, (byte) ' ');
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] enc = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(padded);
        StringBuilder sb = new StringBuilder();
        for (byte b : iv) sb.append(String.format("%02x", b));
        for (byte b : enc) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    public static String decrypt(String key, String data) throws Exception {
        byte[] all = new byte[data.length() / 2];
        for (int i = 0; i < all.length; i++) {
            all[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] dec = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(all, 16))
                .doFinal(all, 16, all.length - 16);
        return new String(dec, "UTF-8");
    }
}
