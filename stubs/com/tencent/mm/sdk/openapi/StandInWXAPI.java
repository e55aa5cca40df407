// Stand-in for the WeChat open SDK (not the real SDK): a simulated, installed WeChat client that
// accepts every registration and request. Its API level comes from the JVM system property
// "stub.wx.api" (decimal or 0x hex), else SUPPORTED_API. The app shares to the timeline only from
// 0x21020001. The last share request sent (by any instance: the app keeps its IWXAPI private) stays
// readable through getLastSentReq(), so that a test can see what was shared. A payment request is
// never paid: like WeChat when the user leaves without paying, it answers the app's
// <package>.wxapi.WXPayEntryActivity with a payment answer whose errCode is -2, which handleIntent
// hands to the app's IWXAPIEventHandler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class StandInWXAPI implements IWXAPI {

    /** API level of the simulated client when "stub.wx.api" is not set: one with timeline sharing. */
    public static final int SUPPORTED_API = 0x21030001;

    private static final String EXTRA_PAY_ERR_CODE = "stand_in_wx_pay_err_code";
    private static final int ERR_USER_CANCEL = -2;

    private static volatile SendMessageToWX.Req lastSentReq;

    private final Context context;

    StandInWXAPI(Context context) {
        this.context = context;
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
        // A malformed setting makes Integer.decode throw here, while the real call gives 0 when
        // WeChat is missing.
        return setting == null ? SUPPORTED_API : Integer.decode(setting);
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req instanceof PayReq) {
            Intent answer = new Intent().setClassName(context.getPackageName(),
                    context.getPackageName() + ".wxapi.WXPayEntryActivity");
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            answer.putExtra(EXTRA_PAY_ERR_CODE, ERR_USER_CANCEL);
            context.startActivity(answer);
        } else {
            // Any other request is taken as a share, so a kind that is neither throws
            // ClassCastException here, unlike the real API.
            lastSentReq = (SendMessageToWX.Req) req;
        }
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_PAY_ERR_CODE)) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_PAY_ERR_CODE, ERR_USER_CANCEL);
        handler.onResp(resp);
        return true;
    }
}
