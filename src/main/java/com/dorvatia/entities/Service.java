/*
 * Describes one bookable service with its time, price, product cost and percentage discount as a
 * Serializable value. Only the seven-argument constructor derives discountedPrice and totalCost;
 * the shorter constructors leave both at 0.0. No setter recomputes them, so changing price,
 * discount or product cost afterwards leaves the derived values unchanged.
 */
package com.dorvatia.entities;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Service implements Serializable {

    /**
     * Built with US symbols directly, so formatted numbers always use a period; the pattern rounds
     * half-even to at most two fraction digits.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

    private int serviceID;
    private String serviceName;
    private int serviceTime;
    private double servicePrice;
    private double serviceProductCost;
    private double discount;
    private String description;
    private double discountedPrice;
    private double totalCost;

    /**
     * Sets only id and name; time, prices and discount stay zero.
     */
    public Service(int serviceID, String name) {
        this.serviceID = serviceID;
        this.serviceName = name;
    }

    public Service(int serviceID, String name, int serviceTime, double servicePrice) {
        this.serviceID = serviceID;
        this.serviceName = name;
        this.serviceTime = serviceTime;
        this.servicePrice = servicePrice;
    }

    public Service(int serviceID, String name, int serviceTime, double servicePrice, double serviceProductCost) {
        this.serviceID = serviceID;
        this.serviceName = name;
        this.serviceTime = serviceTime;
        this.servicePrice = servicePrice;
        this.serviceProductCost = serviceProductCost;
    }

    public Service(int serviceID, String serviceName, int serviceTime, double servicePrice,
                   double serviceProductCost, double discount, String description) {

        this.serviceID = serviceID;
        this.serviceName = serviceName;
        this.servicePrice = servicePrice;
        this.serviceProductCost = serviceProductCost;
        this.serviceTime = serviceTime;
        // Nothing bounds the discount: 0 leaves the price unchanged, 100 gives 0.0, and 150 on a
        // price of 200 gives 200 − 300 = −100.
        this.discount = discount;
        this.description = description;
        // Discount is a percentage: a price of 200 with discount 15 gives 200 − 30 = 170. The
        // result is rounded to two fraction digits by formatting and parsing again, with a period
        // as decimal separator whatever the default locale, so parseDouble can read it back.
        discountedPrice = Double.parseDouble(decimalFormat.format(servicePrice - ((discount / 100) * servicePrice)));
        // Adds product cost to the already rounded discounted price without rounding the sum:
        // price 200, discount 15 and product cost 25 give 170 + 25 = 195.
        totalCost = discountedPrice + this.serviceProductCost;
    }

    public int getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(int serviceTime) {
        this.serviceTime = serviceTime;
    }

    public double getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(double servicePrice) {
        this.servicePrice = servicePrice;
    }

    public double getServiceProductCost() {
        return serviceProductCost;
    }

    public void setServiceProductCost(double serviceProductCost) {
        this.serviceProductCost = serviceProductCost;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getServiceID() {
        return serviceID;
    }

    public void setServiceID(int serviceID) {
        this.serviceID = serviceID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public double getDiscountedPrice() {
        return discountedPrice;
    }

    /**
     * Overwrites discountedPrice only; totalCost keeps the value computed in the constructor.
     */
    public void setDiscountedPrice(double discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    /**
     * No setter exists, so this value comes only from the seven-argument constructor and is 0.0
     * for any Service built otherwise.
     */
    public double getTotalCost() {
        return totalCost;
    }

}
