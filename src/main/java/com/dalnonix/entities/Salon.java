/*
 * Describes a salon for display and booking, with several constructors that each fill a different
 * subset of fields. Any field a constructor skips keeps its Java default: 0 for numbers and null
 * for references. Constructors that take a distance or total amount round it to two decimals
 * through the shared DecimalFormat, and every constructor that takes a currency adds a trailing
 * space to it. The setters store their values unchanged.
 */
package com.dalnonix.entities;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class Salon implements Serializable {
    private int salonId;
    private String salonName;
    private String salonAddress;
    private double salonDistance;
    private double salonRating;
    private double salonTotalAmount;
    private double longitude;
    private double latitude;
    /**
     * The pattern "#.##" keeps at most two fraction digits and has no grouping. The US symbols
     * make '.' the decimal separator whatever the device locale is, which lets Double.parseDouble
     * read the formatted text back.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
    private String currency;
    private String salonPhonePrefix;
    private String salonPhone;
    private String description;
    private int reviewCount;
    private int totalServiceDuration;
    /**
     * serviceIds and customServices are filled only through their setters, and this class does not
     * check their format.
     */
    private String serviceIds;
    private String customServices;
    private ArrayList<Service> selectedServices;
    private String salonImage;

    public Salon(int salonId, String salonName, String salonAddress, double salonDistance, double salonRating, double salonTotalAmount, int totalServiceDuration, double latitude, double longitude, String currency) {
        this.salonId = salonId;
        this.salonName = salonName;
        this.salonAddress = salonAddress;
        // Example of the rounding: 3.14159 formats as "3.14" and parses back to 3.14, and 1234.5
        // formats as "1234.5", with no grouping separator.
        this.salonDistance = Double.parseDouble(decimalFormat.format(salonDistance));
        this.salonRating = salonRating;
        this.salonTotalAmount = Double.parseDouble(decimalFormat.format(salonTotalAmount));
        this.totalServiceDuration = totalServiceDuration;
        this.longitude = longitude;
        this.latitude = latitude;
        // The stored currency gets one trailing space, so "USD" becomes "USD " and a null argument
        // becomes "null ". setCurrency stores its argument without adding the space.
        this.currency = currency + " ";
    }

    /**
     * This constructor rounds only the distance; the total amount, the duration and both
     * coordinates stay 0.
     */
    public Salon(int salonId, String salonName, String salonAddress, double salonDistance, double salonRating, String currency) {
        this.salonId = salonId;
        this.salonName = salonName;
        this.salonAddress = salonAddress;
        this.currency = currency + " ";
        this.salonDistance = Double.parseDouble(decimalFormat.format(salonDistance));
        this.salonRating = salonRating;
    }

    /**
     * No distance is taken here, so salonDistance stays 0.0 and nothing is rounded.
     */
    public Salon(int salonId, String salonName, String salonAddress, double salonRating, String currency) {
        this.salonId = salonId;
        this.salonName = salonName;
        this.salonAddress = salonAddress;
        this.salonRating = salonRating;
        this.currency = currency + " ";
    }

    /**
     * Longitude comes before latitude in the parameter list, and the rating arrives as "rating".
     * No value passes through decimalFormat here.
     */
    public Salon(int salonId, String salonName, String salonAddress, String salonPhonePrefix, String salonPhone, double longitude, double latitude, String description, String currency, int reviewCount, double rating) {
        this.salonId = salonId;
        this.salonName = salonName;
        this.salonAddress = salonAddress;
        this.salonPhonePrefix = salonPhonePrefix;
        this.salonPhone = salonPhone;
        this.longitude = longitude;
        this.latitude = latitude;
        this.description = description;
        this.currency = currency + " ";
        this.reviewCount = reviewCount;
        this.salonRating = rating;
    }

    /**
     * The salon id is the last parameter here, unlike the other constructors, where it comes
     * first.
     */
    public Salon(String salonName, String salonAddress, double longitude, double latitude, String currency, int salonId) {
        this.salonName = salonName;
        this.salonAddress = salonAddress;
        this.longitude = longitude;
        this.latitude = latitude;
        this.currency = currency + " ";
        this.salonId = salonId;
    }

    /**
     * Every field stays at its default except decimalFormat, so all values must be supplied
     * through the setters.
     */
    public Salon() {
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
     * Unlike the constructors, this setter does not round, so 3.14159 is stored as is.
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
     * The value is stored without the two-decimal rounding that the first constructor applies.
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

    /**
     * decimalFormat is used only inside the constructors, so replacing it afterwards does not
     * change any stored value.
     */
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
     * No constructor sets this list, so it is null until setSelectedServices is called.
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
