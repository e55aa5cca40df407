/*
 * Adapts the library's text handler for POST calls. It routes results exactly as the GET handler
 * does, through ApiClient.handleResponse or ApiClient.handleFailure.
 */
package unnamed;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class PostResponseHandler extends TextHttpResponseHandler {
    /**
     * Fixed at construction; it receives one outcome per request.
     */
    final ResponseCallback callback;

    PostResponseHandler(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                          Throwable throwable) {
        ApiClient.handleFailure(throwable, statusCode, callback);
        // Runs after handleFailure, so the status, body and cause are logged once the callback has
        // already been told.
        Log.i("do_request",statusCode+responseString+throwable.getCause());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        ApiClient.handleResponse(responseString, callback);
    }
}
