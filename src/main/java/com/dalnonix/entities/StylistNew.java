package com.dalnonix.entities;

import java.io.Serializable;

/**
 * A stylist who serves at home near the customer, as the nearest-stylist reply lists them; Gson
 * fills the fields (also from the cached reply). The screens only hold lists of them.
 */
public class StylistNew implements Serializable {

    /**
     * JSON keys are these field names, so renaming one also drops it from cached replies.
     */
    private int stylistId;
    private String stylistName;
    private double latitude;
    private double longitude;
}
