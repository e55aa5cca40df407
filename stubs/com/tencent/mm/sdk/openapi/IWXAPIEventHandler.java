// Stand-in for the WeChat open SDK (not the real SDK): what receives WeChat's answers when the app
// hands an intent to IWXAPI.handleIntent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    /**
     * The real handler also has onReq, for requests WeChat sends.
     */
    void onResp(BaseResp resp);
}
