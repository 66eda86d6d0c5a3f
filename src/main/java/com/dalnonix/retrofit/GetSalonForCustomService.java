/*
 * Gson model of the custom service search: a status and message around salons, and each salon
 * carries the list of its services that matched, with name, duration, cost, product cost and
 * discount. The salon fields repeat those of the nearest-salon reply, and the per-service list
 * takes the place of the totals that the services search returns. ServiceList sits beside
 * BusinessInfo, not inside it, and is referred to as GetSalonForCustomService.ServiceList.
 */
package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /search_for_custom_service: the salons near a point whose services match the name.
 */
public class GetSalonForCustomService {
    @Expose
    private Integer status;
    @Expose
    private String message;
    /**
     * Starts empty, so a reply without "data" reads as no salons instead of null.
     */
    @Expose
    private List<BusinessInfo> data = new ArrayList<>();

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<BusinessInfo> getData() {
        return data;
    }

    /**
     * Static, so Gson can build it without an outer instance; boxed fields stay null when their
     * key is missing.
     */
    public static class BusinessInfo {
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
        /**
         * Starts empty, so a salon sent without "service_list" has no services rather than null;
         * an explicit JSON null still sets it to null.
         */
        @SerializedName("service_list")
        @Expose
        private List<ServiceList> serviceList = new ArrayList<>();

        public Integer getBusinessId() {
            return businessId;
        }

        public String getBusinessName() {
            return businessName;
        }

        public String getBusinessAddress() {
            return businessAddress;
        }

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
         * Raw miles as sent; with the callers' factor, 3 becomes 4.8 km.
         */
        public Double getDistance() {
            return distance;
        }

        public List<ServiceList> getServiceList() {
            return serviceList;
        }
    }

    /**
     * One matched service of a salon; its cost and product cost arrive as separate numbers, and
     * nothing here combines them.
     */
    public static class ServiceList {
        @SerializedName("business_service_id")
        @Expose
        private Integer businessServiceId;
        @SerializedName("service_name")
        @Expose
        private String serviceName;
        @SerializedName("service_duration")
        @Expose
        private Integer serviceDuration;
        @SerializedName("service_cost")
        @Expose
        private Double serviceCost;
        @SerializedName("service_product_cost")
        @Expose
        private Double serviceProductCost;
        /**
         * Percent off the service cost.
         */
        @Expose
        private Double discount;

        public Integer getBusinessServiceId() {
            return businessServiceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public Integer getServiceDuration() {
            return serviceDuration;
        }

        public Double getServiceCost() {
            return serviceCost;
        }

        public Double getServiceProductCost() {
            return serviceProductCost;
        }

        /**
         * Boxed, so a service sent without a discount gives null, not 0.
         */
        public Double getDiscount() {
            return discount;
        }
    }
}
