/*
 * Response callback that ignores success and both failure forms. The fragment passed to it is not
 * stored.
 */
package unnamed;

class NoOpApiCallback implements ResponseCallback {
    NoOpApiCallback(HomeFragment fragment) {

    }

    @Override
    public void onSuccess(Object object) {
    }

    @Override
    public void onFailure(String errorCode, String message) {
    }

    @Override
    public void onFailure(String message) {
    }
}
