/*
 * Gson model of a salon's stylist list: a status and message around stylists, each with its
 * provider id, full name and image.
 */
package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /get_salon_stylist_list.
 */
public class GetStylistList {
    @Expose
    private Integer status;
    @Expose
    private String message;
    /**
     * Starts empty, so a reply without "data" gives no stylists instead of null.
     */
    @Expose
    private List<StylistInfo> data = new ArrayList<>();

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<StylistInfo> getData() {
        return data;
    }

    public static class StylistInfo {
        @SerializedName("service_provider_id")
        @Expose
        private Integer serviceProviderId;
        @SerializedName("full_name")
        @Expose
        private String fullName;
        @Expose
        private String image;

        public Integer getServiceProviderId() {
            return serviceProviderId;
        }

        public String getFullName() {
            return fullName;
        }

        public String getImage() {
            return image;
        }
    }
}
