// Stand-in for the WeChat open SDK (not the real SDK): the command type of a payment answer.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {

    int COMMAND_PAY_BY_WX = 5;
}
