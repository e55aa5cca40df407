package unnamed;

/**
 * The callbacks that implement this are handed to ApiClient wherever a ResponseCallback is
 * expected; the two are one contract.
 */
public interface ApiCallback extends ResponseCallback {
}
