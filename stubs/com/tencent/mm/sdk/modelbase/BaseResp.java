// Stand-in for the WeChat open SDK (not the real SDK): WeChat's answer to a request, handed to the
// app's IWXAPIEventHandler; errCode 0 means done, anything else not done.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /**
     * The real BaseResp also carries errStr, transaction and openId.
     */
    public int errCode;

    public abstract int getType();
}
