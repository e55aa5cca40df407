package unnamed;

/**
 * 接口返回信息
 */

public interface ResponseCallback {

    /**
     * 处理成功
     *
     * @param data 返回的数据
     */
    void onSuccess(Object data);

    /**
     * 处理失败
     */
    void onFailure(String message);

    /**
     * 处理失败
     *
     * @param errorCode 返回的错误代码
     * @param message   返回的错误信息
     */
    void onFailure(String errorCode, String message);
}
