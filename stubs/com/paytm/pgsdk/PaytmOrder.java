package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Paytm SDK's PaytmOrder: the request parameters (ORDER_ID, TXN_AMOUNT, ...). */
public class PaytmOrder {

    final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = new HashMap<String, String>(params);
    }
}
