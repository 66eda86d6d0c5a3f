package com.dalnonix.entities;

import java.io.Serializable;

/**
 * An at-home package offered in the customer's city: its id, name and price, filled by Gson. The
 * screens only hold a list of them.
 */
public class Package implements Serializable {

    private int packageId;
    private String packageName;
    private double packageCost;
}
