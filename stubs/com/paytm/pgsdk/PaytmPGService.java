package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Paytm payment gateway (billing): no payment is ever taken, so every transaction
 * fails (onTransactionFailure with STATUS=TXN_FAILURE). Only a test's own call to
 * answerPaidForTest(true) makes it answer paid (onTransactionSuccess with STATUS=TXN_SUCCESS,
 * RESPCODE=01). The callback comes later on the main thread, as after the real payment screen.
 */
public class PaytmPGService {

    private static final PaytmPGService PRODUCTION = new PaytmPGService();
    private static volatile boolean answerPaid;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return PRODUCTION;
    }

    /** For tests only: whether transactions answer paid. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /**
     * The merchant and certificate are ignored, so no checksum URL is ever contacted.
     */
    public synchronized void initialize(PaytmOrder order, PaytmMerchant merchant, Object clientCertificate) {
        this.order = order;
    }

    public synchronized void startPaymentTransaction(Context context, boolean hideHeader,
            boolean sendAllChecksumResponseParamsToPG, final PaytmPaymentTransactionCallback callback) {
        final boolean paid = answerPaid;
        final Bundle response = new Bundle();
        if (order != null) {
            response.putString("MID", order.params.get("MID"));
            response.putString("ORDERID", order.params.get("ORDER_ID"));
            response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        }
        response.putString("CURRENCY", "INR");
        response.putString("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
        response.putString("RESPCODE", paid ? "01" : "227");
        response.putString("RESPMSG", paid ? "Txn Successful." : "Payment not completed.");
        if (paid) {
            response.putString("TXNID", "TEST" + System.currentTimeMillis());
            response.putString("IS_CHECKSUM_VALID", "Y");
        }
        // No payment screen is shown; only the posted callback runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onTransactionSuccess(response);
                } else {
                    callback.onTransactionFailure(response.getString("RESPMSG"), response);
                }
            }
        });
    }
}
