package com.paytm.pgsdk;

import android.os.Bundle;

/** Stand-in for the Paytm SDK's transaction callback. */
public interface PaytmPaymentTransactionCallback {

    void onTransactionSuccess(Bundle inResponse);

    void onTransactionFailure(String inErrorMessage, Bundle inResponse);

    void networkNotAvailable();

    void clientAuthenticationFailed(String inErrorMessage);

    void someUIErrorOccurred(String inErrorMessage);

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);
}
