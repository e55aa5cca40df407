// Stand-in for the WeChat open SDK (not the real SDK): makes the IWXAPI (a StandInWXAPI).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        // The appId is ignored here, unlike the real factory, which keeps it.
        return new StandInWXAPI(context);
    }
}
