/*
 * Describes a stylist: identity, image, rating, salon link, contact details and a list of
 * availability strings. Six constructors each fill a different subset of these fields, and all
 * other fields keep their defaults. Stylists sort by name, because compareTo compares their
 * toString values and toString returns stylistName.
 */
package com.dalnonix.entities;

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
     * Constructors that take this list store the caller's reference, not a copy. The constructors
     * without it leave it null, except the no-argument one, which creates an empty list.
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

    /**
     * Neither salonId nor salonName is set here, so they stay 0 and null.
     */
    public Stylist(int stylistId, String stylistName, String profileImage, double stylistRating, ArrayList<String> availabilityHours) {
        this.stylistId = stylistId;
        this.stylistName = stylistName;
        this.profileImage = profileImage;
        this.stylistRating = stylistRating;
        this.availabilityHours = availabilityHours;
    }

    /**
     * Phone and email come before the rating in this parameter order, and availabilityHours stays
     * null.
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

    /**
     * Only the id, name and image are set; the rating stays 0.0 and the list stays null.
     */
    public Stylist(int stylistId, String stylistName, String profileImage) {
        this.stylistId = stylistId;
        this.stylistName = stylistName;
        this.profileImage = profileImage;
    }

    /**
     * This is the only constructor that guarantees a non-null availabilityHours list, so
     * getAvailabilityHours().add works right away.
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

    /**
     * The ordering is String.compareTo on the names, which is case-sensitive: "Zoe" sorts before
     * "amy" because uppercase letters have lower char values. A null name on either side throws
     * NullPointerException. Two stylists with the same name compare as 0, so a sorted set keeps
     * only one of them.
     */
    @Override
    public int compareTo(Stylist another) {
        return this.toString().compareTo(another.toString());
    }

    /**
     * This returns the name alone, which may be null, and compareTo relies on it.
     */
    @Override
    public String toString() {
        return stylistName;
    }
}
