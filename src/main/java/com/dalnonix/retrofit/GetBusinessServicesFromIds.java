/*
 * Holds the parsed response for a lookup of business services: a message, a status and a list of
 * service entries. Each entry carries an id, a name, a duration, a cost, a discount and a product
 * cost. Gson reads the outer fields and discount by their own names, and the rest through
 * @SerializedName keys.
 */
package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetBusinessServicesFromIds {
    @Expose
    private String message;
    @Expose
    private Integer status;
    /**
     * Starts as an empty list, so when Gson builds the object through its no-argument constructor
     * and the "data" key is absent, getData() returns an empty list; setData(null) still leaves
     * null.
     */
    @Expose
    private List<BusinessService> data = new ArrayList<>();

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<BusinessService> getData() {
        return data;
    }

    public void setData(List<BusinessService> data) {
        this.data = data;
    }


    /**
     * Non-static inner class, so making one in code takes an outer instance, as in response.new
     * BusinessService().
     */
    public class BusinessService {

        @SerializedName("business_service_id")
        @Expose
        private Integer businessServiceId;
        @SerializedName("service_name")
        @Expose
        private String serviceName;
        @SerializedName("service_duration")
        @Expose
        private Integer serviceDuration;
        /**
         * Money amounts are Double, so sums of costs carry binary rounding error, and any amount
         * missing from the JSON is null.
         */
        @SerializedName("service_cost")
        @Expose
        private Double serviceCost;
        @Expose
        private Double discount;
        @SerializedName("service_product_cost")
        @Expose
        private Double serviceProductCost;

        public Integer getBusinessServiceId() {
            return businessServiceId;
        }

        public void setBusinessServiceId(Integer businessServiceId) {
            this.businessServiceId = businessServiceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public Integer getServiceDuration() {
            return serviceDuration;
        }

        public void setServiceDuration(Integer serviceDuration) {
            this.serviceDuration = serviceDuration;
        }

        public Double getServiceCost() {
            return serviceCost;
        }

        public void setServiceCost(Double serviceCost) {
            this.serviceCost = serviceCost;
        }

        public Double getDiscount() {
            return discount;
        }

        public void setDiscount(Double discount) {
            this.discount = discount;
        }

        public Double getServiceProductCost() {
            return serviceProductCost;
        }

        public void setServiceProductCost(Double serviceProductCost) {
            this.serviceProductCost = serviceProductCost;
        }

    }
}
