/*
 * Sends every API call through one shared asynchronous HTTP client and turns each reply into a
 * ResponseCallback call. request picks GET or POST and wraps the callback in GetResponseHandler or
 * PostResponseHandler. Those handlers call back into handleFailure or handleResponse, which decide
 * which callback method runs. Every URL is the base address followed by the method name as a query
 * value.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quatedor.customer.bean.Response;

import org.apache.http.HttpStatus;

import java.net.ConnectException;
import java.util.concurrent.TimeoutException;

/**
 * 获取响应的工具
 */
public class ApiClient {
    /**
     * Fixed URL prefix; buildUrl appends the method name after it, so the server tells calls apart
     * only by the method query value.
     */
    private static final String API_URL_PREFIX = ApiMethods.BASE_URL + "/api.php?method=";

    /**
     * One client for the whole process, so every request shares the timeout below and
     * cancelRequests acts on this same instance.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        // Runs once when the class loads, before any request can be sent; the library reads 8000
        // as milliseconds.
        client.setTimeout(8000);
    }

    public static void get(String method, RequestParams params, AsyncHttpResponseHandler handler) {
        client.get(buildUrl(method), params, handler);
        Log.i("get_request",buildUrl(method));
    }

    public static void post(String method, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(buildUrl(method), params, handler);
    }

    public static void request(int requestType, String method, RequestParams params,
                               ResponseCallback callback) {
        // Only the two RequestType values are handled; any other number sends nothing, and the
        // callback is never called.
        if (requestType == RequestType.GET) {
            get(method, params, new GetResponseHandler(callback));
        } else if (requestType == RequestType.POST) {
            post(method, params, new PostResponseHandler(callback));
        }
    }

    /**
     * The cause is checked first, so a timeout or a refused connection decides the message
     * whatever the status. Only when neither applies does status 500 give the system-error text;
     * every other failure gets the generic one.
     */
    static void handleFailure(Throwable t, int statusCode, ResponseCallback callback) {
        String errorMessage = null;
        if (t.getCause() instanceof TimeoutException) {
            errorMessage = "网络连接超时,请重试";
        } else if (t.getCause() instanceof ConnectException) {
            errorMessage = "网络异常,请重试";
        } else {
            if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                errorMessage = "系统异常";
            } else {
                errorMessage = "网络异常，连接失败";
            }
        }
        callback.onFailure(errorMessage);
    }

    public static void cancelRequests(Context context) {
        client.cancelRequests(context, true);
    }

    static void handleResponse(String responseString, ResponseCallback callback) {
        Gson gson = new Gson();
        Response response = gson.fromJson(responseString, Response.class);
        // Success means exactly is_success equal to 1. Any other value, including 0, goes to the
        // two-argument onFailure with the server's code and message.
        if (response.getIs_success() == 1) {
            callback.onSuccess(response.getData());
        } else {
            callback.onFailure(response.getError_code(), response.getMessage());
        }
    }

    private static String buildUrl(String method) {
        // For example, "c.user.login" gives the prefix followed by "c.user.login".
        return API_URL_PREFIX + method;
    }

    public interface RequestType {
        int GET = 1;
        int POST = 2;
    }
}
