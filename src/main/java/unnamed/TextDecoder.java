/*
 * A one-method interface, so a lambda can supply the decoding.
 */
package unnamed;

/**
 * Turns an encoded text back into plain text. The project has no implementation.
 */
public interface TextDecoder {
    String decode(String text);
}
