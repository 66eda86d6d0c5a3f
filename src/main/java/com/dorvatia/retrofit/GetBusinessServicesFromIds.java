/*
 * Holds a JSON reply that lists business services by id, as decoded by Gson: a message text, a
 * numeric status and a list of BusinessService entries, each with an id, a name, a duration and
 * three price figures. Fields without SerializedName use their own names as JSON keys.
 */
package com.dorvatia.retrofit;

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
     * Starts as an empty list, so an instance built by hand, or a reply with no data key, gives no
     * entries instead of null; an explicit null under data still leaves the field null, and
     * getData hands back this same list, so changes made through it alter this instance.
     */
    @Expose
    private List<GetBusinessServicesFromIds.BusinessService> data = new ArrayList<GetBusinessServicesFromIds.BusinessService>();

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

    public List<GetBusinessServicesFromIds.BusinessService> getData() {
        return data;
    }

    public void setData(List<GetBusinessServicesFromIds.BusinessService> data) {
        this.data = data;
    }


    /**
     * One service entry in the list; as a non-static inner class it is tied to an enclosing
     * GetBusinessServicesFromIds.
     */
    public class BusinessService {

        @SerializedName("business_service_id")
        @Expose
        private Integer businessServiceId;
        @SerializedName("service_name")
        @Expose
        private String serviceName;
        /**
         * Must be a whole number in the JSON to fit this Integer; a fractional value makes Gson
         * fail.
         */
        @SerializedName("service_duration")
        @Expose
        private Integer serviceDuration;
        /**
         * service_cost, discount and service_product_cost are decoded as three separate Doubles;
         * nothing here combines them, so any total or discounted price is worked out by the
         * caller.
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
