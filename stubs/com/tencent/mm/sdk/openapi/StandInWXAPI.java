// Stand-in for the WeChat open SDK (not the real SDK): a simulated, installed WeChat client that
// accepts every registration and request. Its API level comes from the JVM system property
// "stub.wx.api" (decimal or 0x hex), else SUPPORTED_API. The app shares to the timeline only above
// 0x21020001. The last request sent (by any instance: the app keeps its IWXAPI private) stays
// readable through getLastSentReq(), so that a test can see what was shared.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class StandInWXAPI implements IWXAPI {

    /** API level of the simulated client when "stub.wx.api" is not set: one with timeline sharing. */
    public static final int SUPPORTED_API = 0x21030001;

    private static volatile SendMessageToWX.Req lastSentReq;

    StandInWXAPI() {
    }

    public static SendMessageToWX.Req getLastSentReq() {
        return lastSentReq;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        String setting = System.getProperty("stub.wx.api");
        return setting == null ? SUPPORTED_API : Integer.decode(setting);
    }

    @Override
    public boolean sendReq(SendMessageToWX.Req req) {
        lastSentReq = req;
        return true;
    }
}
