package com.melvirex.yangguangdao.llPay;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the LianLian pay SDK (连连支付), a billing service this build does not contain. In
 * the real app PayTask hands the order to that SDK, which takes the user through the payment and
 * posts its result JSON to the handler. This stand-in takes no payment: it posts a result that
 * says the payment was not made. Only a test may make it answer paid, through
 * {@link #setPaidForTest(boolean)}.
 */
public class PayTask {

    private static final String RESULT_UNPAID =
            "{\"ret_code\":\"9999\",\"ret_msg\":\"未支付：支付服务不可用\",\"result_pay\":\"FAILURE\"}";
    private static final String RESULT_PAID =
            "{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\",\"result_pay\":\"SUCCESS\"}";

    private static boolean paidForTest;

    /**
     * For tests only: true makes every later pay call answer paid, false (the default) unpaid.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Posts message {@code what} with the result JSON as {@code obj} to {@code handler}. The order,
     * the activity and the test-server flag are not used.
     */
    public void pay(String order, Handler handler, int what, Activity activity, boolean isTestServer) {
        handler.obtainMessage(what, paidForTest ? RESULT_PAID : RESULT_UNPAID).sendToTarget();
    }
}
