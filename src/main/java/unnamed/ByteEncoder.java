/*
 * Empty input gives an empty string, and the output is always twice as long as the input.
 */
package unnamed;

/**
 * Writes bytes as text: two lower-case hex digits per byte.
 */
public class ByteEncoder {

    public static String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff maps negative bytes to 128 to 255, so byte -1 prints as "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
