// Stand-in for the WeChat open SDK (not the real SDK): the common type of the requests the app
// sends through IWXAPI.sendReq (a share or a payment).
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here, while the real BaseReq holds transaction and openId.
 */
public abstract class BaseReq {
}
