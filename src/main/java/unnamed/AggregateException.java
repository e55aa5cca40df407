/*
 * The array is walked in order, so getSuppressed returns the errors in that same order. A null
 * array or a null element throws NullPointerException.
 */
package unnamed;

/**
 * Several errors reported as one; each of them is kept as a suppressed exception.
 */
public class AggregateException extends Exception {

    public AggregateException(String detailMessage, Throwable[] innerThrowables) {
        super(detailMessage);
        for (Throwable throwable : innerThrowables) {
            addSuppressed(throwable);
        }
    }
}
