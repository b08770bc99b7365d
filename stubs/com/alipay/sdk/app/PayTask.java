// Stand-in for the Alipay SDK: no payment service, so pay answers as when the user cancels
// (resultStatus 6001). Only a test may set another status with setTestResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile String testResultStatus;

    /**
     * The activity is ignored here; Alipay's task uses it to show the payment screens.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: status the next payments answer with, e.g. "9000" (paid); null restores 6001. */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /**
     * @return Alipay's result string: resultStatus={..};result={..};memo={..}
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = testResultStatus;
        if (status == null) {
            return "resultStatus={6001};result={};memo={用户中途取消}";
        }
        boolean paid = "9000".equals(status);
        return "resultStatus={" + status + "};result={" + (paid ? orderInfo + "&success=\"true\"" : "")
                + "};memo={" + (paid ? "" : "支付未完成") + "}";
    }
}
