/*
 * Describes one bookable service: id, name, duration, price, product cost, discount and
 * description. The full constructor also works out a discounted price and a total cost once, when
 * the object is built. The shorter constructors and all setters leave those two derived fields
 * untouched, so they stay 0.0 unless set directly.
 */
package com.dalnonix.entities;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Service implements Serializable {
    private int serviceID;
    private String serviceName;
    private int serviceTime;
    private double servicePrice;
    private double serviceProductCost;
    private String description;
    /**
     * Using US symbols keeps '.' as the decimal separator, so the formatted price can be read back
     * by Double.parseDouble in any locale.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
    private double discountedPrice;
    private double discount;
    private double totalCost;

    /**
     * Only the id and name are set here; the price, time, costs and discount stay 0.
     */
    public Service(int id, String name) {
        this.serviceID = id;
        this.serviceName = name;
    }

    public Service(int serviceId, String serviceName, int serviceTime, double servicePrice) {
        this.serviceID = serviceId;
        this.serviceName = serviceName;
        this.serviceTime = serviceTime;
        this.servicePrice = servicePrice;
    }

    /**
     * discount, discountedPrice and totalCost stay 0.0 here, because the derived values are
     * computed only in the seven-argument constructor.
     */
    public Service(int serviceId, String serviceName, int serviceTime, double servicePrice, double serviceProductCost) {
        this.serviceID = serviceId;
        this.serviceName = serviceName;
        this.serviceTime = serviceTime;
        this.servicePrice = servicePrice;
        this.serviceProductCost = serviceProductCost;
    }

    public Service(int serviceId, String serviceName, int serviceTime, double servicePrice, double serviceProductCost, double discount, String description) {
        this.serviceID = serviceId;
        this.serviceName = serviceName;
        this.servicePrice = servicePrice;
        this.serviceProductCost = serviceProductCost;
        this.serviceTime = serviceTime;
        this.discount = discount;
        this.description = description;
        // The discount is a percentage off servicePrice, rounded to two decimals. For example, a
        // price of 50 with discount 20 gives 50 - 0.2 × 50 = 40.0, which formats as "40" and
        // parses back to 40.0. A discount of 0 leaves the price unchanged.
        this.discountedPrice = Double.parseDouble(decimalFormat.format(servicePrice - (discount / 100) * servicePrice));
        // Continuing the example, a product cost of 5 gives a totalCost of 45.0. This sum is not
        // rounded again.
        this.totalCost = discountedPrice + this.serviceProductCost;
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

    /**
     * Changing the discount, the price or the product cost does not recompute discountedPrice or
     * totalCost.
     */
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

    public void setDiscountedPrice(double discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    /**
     * totalCost has no setter, so it can be set only by the seven-argument constructor.
     */
    public double getTotalCost() {
        return totalCost;
    }
}
