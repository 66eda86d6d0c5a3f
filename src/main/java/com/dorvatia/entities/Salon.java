/*
 * Describes one salon as a Serializable value with identity, contact, location, rating, cost and
 * selected-service fields. Each constructor fills a different subset of fields and leaves the rest
 * at zero or null. Those taking a distance or a total amount round it to two fraction digits
 * through roundTwoDigits. Every constructor except the no-argument one appends a space to the
 * currency. Setters store values as given, without rounding or the extra space.
 */
package com.dorvatia.entities;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class Salon implements Serializable {

    /**
     * Only roundTwoDigits reads this, and it runs only from constructors, so replacing the format
     * later through setDecimalFormat does not alter values already stored.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");

    private int salonId;
    private String salonName;
    private String salonAddress;
    private String salonPhonePrefix;
    private String salonPhone;
    private double salonRating;
    private double salonDistance;
    private double salonTotalAmount;
    private int totalServiceDuration;
    private double longitude;
    private double latitude;
    private String serviceIds;
    private String description;
    private String currency;
    private int reviewCount;
    private String customServices;
    /**
     * Null until setSelectedServices is called; no constructor fills it.
     */
    private ArrayList<Service> selectedServices;
    private String salonImage;

    public Salon() {
    }

    /**
     * Clones the shared format and gives the clone US symbols, so the output always uses a period
     * that Double.parseDouble accepts and the field keeps its own symbols. DecimalFormat rounds
     * half-even by default: 2.125, which is exact in binary, becomes 2.12, and 2.375 becomes 2.38.
     */
    private double roundTwoDigits(double value) {
        DecimalFormat format = (DecimalFormat) decimalFormat.clone();
        format.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
        return Double.parseDouble(format.format(value));
    }

    /**
     * Takes latitude before longitude, while the other constructors with coordinates take
     * longitude first; passing them in the wrong order silently swaps the two.
     */
    public Salon(int salonId, String salonName, String salonAddress, double salonDistance,
                 double salonRating, double salonTotalAmount, int totalServiceDuration,
                 double latitude, double longitude, String currency) {
        this.salonId = salonId;
        this.salonName = salonName;
        this.salonAddress = salonAddress;
        // Rounds the distance by formatting it and parsing it back, so 1.236 is stored as 1.24.
        // The formatting always uses a period as decimal separator, whatever the default locale,
        // so Double.parseDouble can read the result back.
        this.salonDistance = roundTwoDigits(salonDistance);
        this.salonRating = salonRating;
        this.salonTotalAmount = roundTwoDigits(salonTotalAmount);
        this.totalServiceDuration = totalServiceDuration;
        this.longitude = longitude;
        this.latitude = latitude;
        // A currency of EUR is stored as "EUR " with a trailing space, and a null currency becomes
        // the text "null ".
        this.currency = currency + ' ';
    }

    /**
     * Leaves total amount, duration, coordinates and phone fields at zero or null; only distance
     * is rounded.
     */
    public Salon(int salonId, String salonName, String salonAddress, double salonDistance,
                 double salonRating, String currency) {
        this.salonId = salonId;
        this.salonName = salonName;
        this.salonAddress = salonAddress;
        this.currency = currency + ' ';
        this.salonDistance = roundTwoDigits(salonDistance);
        this.salonRating = salonRating;
    }

    /**
     * Fills only id, name, address, rating and currency; distance stays 0.0.
     */
    public Salon(int salonId, String salonName, String salonAddress,
                 double salonRating, String currency) {
        this.salonId = salonId;
        this.salonName = salonName;
        this.salonAddress = salonAddress;
        this.salonRating = salonRating;
        this.currency = currency + ' ';
    }

    /**
     * Takes longitude before latitude and stores its last parameter as salonRating; distance,
     * total amount and duration stay zero.
     */
    public Salon(int salonId, String salonName, String salonAddress, String salonPhonePrefix,
                 String salonPhone, double longitude, double latitude, String description,
                 String currency, int reviewCount, double rating) {
        this.salonId = salonId;
        this.salonName = salonName;
        this.salonAddress = salonAddress;
        this.salonPhonePrefix = salonPhonePrefix;
        this.salonPhone = salonPhone;
        this.longitude = longitude;
        this.latitude = latitude;
        this.description = description;
        this.currency = currency + ' ';
        this.reviewCount = reviewCount;
        this.salonRating = rating;
    }


    /**
     * Puts the id last, unlike every other constructor; rating and distance stay 0.0.
     */
    public Salon(String salonName, String salonAddress, double longitude, double latitude,
                 String currency, int salonId) {
        this.salonName = salonName;
        this.salonAddress = salonAddress;
        this.longitude = longitude;
        this.latitude = latitude;
        this.currency = currency + ' ';
        this.salonId = salonId;
    }

    public int getSalonId() {
        return salonId;
    }

    public void setSalonId(int salonId) {
        this.salonId = salonId;
    }

    public String getSalonName() {
        return salonName;
    }

    public void setSalonName(String salonName) {
        this.salonName = salonName;
    }

    public String getSalonAddress() {
        return salonAddress;
    }

    public void setSalonAddress(String salonAddress) {
        this.salonAddress = salonAddress;
    }

    public double getSalonDistance() {
        return salonDistance;
    }

    /**
     * Stores the value unrounded, unlike the constructors that pass distance through
     * roundTwoDigits.
     */
    public void setSalonDistance(double salonDistance) {
        this.salonDistance = salonDistance;
    }

    public double getSalonRating() {
        return salonRating;
    }

    public void setSalonRating(double salonRating) {
        this.salonRating = salonRating;
    }

    public double getSalonTotalAmount() {
        return salonTotalAmount;
    }

    /**
     * Also unrounded: 12.3456 stays 12.3456 here, while a constructor would store 12.35.
     */
    public void setSalonTotalAmount(double salonTotalAmount) {
        this.salonTotalAmount = salonTotalAmount;
    }

    public int getTotalServiceDuration() {
        return totalServiceDuration;
    }

    public void setTotalServiceDuration(int totalServiceDuration) {
        this.totalServiceDuration = totalServiceDuration;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getServiceIds() {
        return serviceIds;
    }

    public void setServiceIds(String serviceIds) {
        this.serviceIds = serviceIds;
    }

    public DecimalFormat getDecimalFormat() {
        return decimalFormat;
    }

    public void setDecimalFormat(DecimalFormat decimalFormat) {
        this.decimalFormat = decimalFormat;
    }

    public String getSalonPhonePrefix() {
        return salonPhonePrefix;
    }

    public void setSalonPhonePrefix(String salonPhonePrefix) {
        this.salonPhonePrefix = salonPhonePrefix;
    }

    public String getSalonPhone() {
        return salonPhone;
    }

    public void setSalonPhone(String salonPhone) {
        this.salonPhone = salonPhone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Stores the text as given, without the trailing space the constructors add.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public String getCustomServices() {
        return customServices;
    }

    public void setCustomServices(String customServices) {
        this.customServices = customServices;
    }

    /**
     * Returns the stored list itself, so changes callers make to it show in this salon; null if
     * never set.
     */
    public ArrayList<Service> getSelectedServices() {
        return selectedServices;
    }

    public void setSelectedServices(ArrayList<Service> selectedServices) {
        this.selectedServices = selectedServices;
    }

    public String getSalonImage() {
        return salonImage;
    }

    public void setSalonImage(String salonImage) {
        this.salonImage = salonImage;
    }
}
