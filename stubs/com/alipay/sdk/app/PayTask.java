// Stand-in for the Alipay payment SDK (not the real SDK). Nothing is charged: pay() answers at once
// with a result string of the form resultStatus={..};memo={..};result={..}. The status is 6001
// (the user left without paying) unless a test has called setPaidForTest(true); then it is 9000
// (paid) and result carries the order info that was paid. Nothing in the app calls setPaidForTest.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paidForTest;

    /**
     * The activity is ignored; the real PayTask uses it to show Alipay's payment screen.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: make later pay() calls answer paid (true) or unpaid (false, the default). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public String pay(String orderInfo) {
        if (paidForTest) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={};result={}";
    }
}
