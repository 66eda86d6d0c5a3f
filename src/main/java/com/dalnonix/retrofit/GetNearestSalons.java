/*
 * Gson model of the nearest-salon list: a status and message around salons, each with its id,
 * name, address, coordinates, currency, rating, image path and distance. The salon fields match
 * those of the services search minus the cost and duration totals, but the two classes share no
 * type, so a new key must be added to each.
 */
package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /get_nearest_salon_list: the salons near a point, nearest first.
 */
public class GetNearestSalons {
    @Expose
    private Integer status;
    @Expose
    private String message;
    /**
     * Starts empty, so a reply without "data" reads as no salons instead of null.
     */
    @Expose
    private List<NearestSalons> data = new ArrayList<>();

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<NearestSalons> getData() {
        return data;
    }

    /**
     * Static nested class, so Gson can build it on its own; every field is boxed and stays null
     * when its key is missing.
     */
    public static class NearestSalons {
        @SerializedName("business_id")
        @Expose
        private Integer businessId;
        @SerializedName("business_name")
        @Expose
        private String businessName;
        @SerializedName("business_address")
        @Expose
        private String businessAddress;
        @SerializedName("business_latitude")
        @Expose
        private Double businessLatitude;
        @SerializedName("business_longitude")
        @Expose
        private Double businessLongitude;
        @SerializedName("business_currency_type")
        @Expose
        private String businessCurrencyType;
        @SerializedName("business_final_rating")
        @Expose
        private Double businessFinalRating;
        @SerializedName("profile_image_path")
        @Expose
        private String profileImagePath;
        /**
         * Distance from the searched point, in miles (callers multiply by 1.6 for km).
         */
        @Expose
        private Double distance;

        public Integer getBusinessId() {
            return businessId;
        }

        public String getBusinessName() {
            return businessName;
        }

        public String getBusinessAddress() {
            return businessAddress;
        }

        /**
         * Kept as Double, so a missing coordinate reads as null, not as a point at 0,0.
         */
        public Double getBusinessLatitude() {
            return businessLatitude;
        }

        public Double getBusinessLongitude() {
            return businessLongitude;
        }

        public String getBusinessCurrencyType() {
            return businessCurrencyType;
        }

        public Double getBusinessFinalRating() {
            return businessFinalRating;
        }

        public String getProfileImagePath() {
            return profileImagePath;
        }

        /**
         * Raw miles as sent; with the callers' factor, 0.5 becomes 0.8 km.
         */
        public Double getDistance() {
            return distance;
        }
    }
}
