/*
 * Describes one stylist as a Serializable value whose natural order is by name. Seven constructors
 * fill different subsets of fields, and only the no-argument one creates an empty availability
 * list. Every other constructor keeps the list the caller passed, or leaves it null where it takes
 * none. compareTo goes through toString, which returns the name, so sorting compares names with
 * String.compareTo.
 */
package com.dorvatia.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class Stylist implements Serializable, Comparable<Stylist> {

    private int stylistId;
    private String stylistName;
    private String profileImage;
    private double stylistRating;
    private int salonId;
    private String salonName;
    /**
     * Kept by reference as given; the getter returns this same list, so changes callers make to it
     * show here.
     */
    private ArrayList<String> availabilityHours;
    private String phoneNumber;
    private String emailId;


    public Stylist(int stylistId, String stylistName, String profileImage, double stylistRating, int salonId, String salonName, ArrayList<String> availabilityHours) {
        this.stylistId = stylistId;
        this.stylistName = stylistName;
        this.profileImage = profileImage;
        this.stylistRating = stylistRating;
        this.salonId = salonId;
        this.salonName = salonName;
        this.availabilityHours = availabilityHours;
    }

    /**
     * Sets salonId but not salonName, while the next constructor does the reverse; the constructor
     * a caller picks decides which salon field is filled.
     */
    public Stylist(int stylistId, String stylistName, String profileImage, double stylistRating, int salonId, ArrayList<String> availabilityHours) {
        this.stylistId = stylistId;
        this.stylistName = stylistName;
        this.profileImage = profileImage;
        this.stylistRating = stylistRating;
        this.salonId = salonId;
        this.availabilityHours = availabilityHours;
    }

    public Stylist(int stylistId, String stylistName, String profileImage, double stylistRating, String salonName, ArrayList<String> availabilityHours) {
        this.stylistId = stylistId;
        this.stylistName = stylistName;
        this.profileImage = profileImage;
        this.stylistRating = stylistRating;
        this.salonName = salonName;
        this.availabilityHours = availabilityHours;
    }

    public Stylist(int stylistId, String stylistName, String profileImage, double stylistRating, ArrayList<String> availabilityHours) {
        this.stylistId = stylistId;
        this.stylistName = stylistName;
        this.profileImage = profileImage;
        this.stylistRating = stylistRating;
        this.availabilityHours = availabilityHours;
    }

    /**
     * The only constructor that fills phone and email; like the three-argument one, it leaves
     * availabilityHours null, so callers must check for null before iterating.
     */
    public Stylist(int stylistId, String stylistName, String profileImage, String phoneNumber, String emailId, double stylistRating, int salonId) {
        this.stylistId = stylistId;
        this.stylistName = stylistName;
        this.profileImage = profileImage;
        this.phoneNumber = phoneNumber;
        this.emailId = emailId;
        this.stylistRating = stylistRating;
        this.salonId = salonId;
    }

    public Stylist(int stylistId, String stylistName, String profileImage) {
        this.stylistId = stylistId;
        this.stylistName = stylistName;
        this.profileImage = profileImage;
    }

    /**
     * Starts with an empty, mutable availability list and every other field zero or null, so the
     * name must be set before compareTo is used.
     */
    public Stylist() {
        availabilityHours = new ArrayList<>();
    }

    public int getStylistId() {
        return stylistId;
    }

    public void setStylistId(int stylistId) {
        this.stylistId = stylistId;
    }

    public String getStylistName() {
        return stylistName;
    }

    public void setStylistName(String stylistName) {
        this.stylistName = stylistName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public double getStylistRating() {
        return stylistRating;
    }

    public void setStylistRating(double stylistRating) {
        this.stylistRating = stylistRating;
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

    public ArrayList<String> getAvailabilityHours() {
        return availabilityHours;
    }

    public void setAvailabilityHours(ArrayList<String> availabilityHours) {
        this.availabilityHours = availabilityHours;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    @Override
    public int compareTo(Stylist another) {
        // Case-sensitive String.compareTo puts "Zoe" before "anna". Because equals is not
        // overridden, two stylists with the same name compare as 0 yet stay unequal, and a sorted
        // set or map keeps only one of them. A null name on either side throws
        // NullPointerException.
        return this.toString().compareTo(another.toString());
    }

    @Override
    public String toString() {
        // Returns the name itself, which may be null; compareTo depends on this, so changing the
        // text returned here changes the sort order.
        return this.stylistName;
    }
}
