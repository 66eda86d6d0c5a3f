package com.dalnonix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /android/get_all_services: a city's services grouped by category, and its packages.
 * FragmentByDoorStep turns it into a GetNearestStylistOutput with a "Services" and a "Packages"
 * tab.
 */
public class GetServicesOutput {

    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;
    @SerializedName("message")
    @Expose
    private Message message;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public static class Message {

        @SerializedName("services")
        @Expose
        private Services services;
        @SerializedName("packages")
        @Expose
        private Packages packages;

        public Services getServices() {
            return services;
        }

        public void setServices(Services services) {
            this.services = services;
        }

        public Packages getPackages() {
            return packages;
        }

        public void setPackages(Packages packages) {
            this.packages = packages;
        }
    }

    public static class Services {

        @SerializedName("all")
        @Expose
        private List<Category> all = new ArrayList<>();

        public List<Category> getAll() {
            return all;
        }

        public void setAll(List<Category> all) {
            this.all = all;
        }
    }

    public static class Packages {

        @SerializedName("all")
        @Expose
        private List<Service> all = new ArrayList<>();

        public List<Service> getAll() {
            return all;
        }

        public void setAll(List<Service> all) {
            this.all = all;
        }
    }

    public static class Category {

        @SerializedName("category_name")
        @Expose
        private String categoryName;
        @SerializedName("list")
        @Expose
        private List<Service> list = new ArrayList<>();

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public List<Service> getList() {
            return list;
        }

        public void setList(List<Service> list) {
            this.list = list;
        }
    }

    /**
     * One service or package. Amounts are whole rupees; a cost of -1 hides the price.
     */
    public static class Service {

        @SerializedName("service_id")
        @Expose
        private Integer serviceId;
        @SerializedName("service_name")
        @Expose
        private String serviceName;
        @SerializedName("cost")
        @Expose
        private Integer cost;
        /**
         * 1 marks the item as new.
         */
        @SerializedName("service_is_new")
        @Expose
        private Integer serviceIsNew;
        /**
         * Rupees off the cost; the list shows cost minus discount.
         */
        @SerializedName("discount")
        @Expose
        private Integer discount;
        @SerializedName("duration")
        @Expose
        private Integer duration;
        @SerializedName("description")
        @Expose
        private String description;

        public Integer getServiceId() {
            return serviceId;
        }

        public void setServiceId(Integer serviceId) {
            this.serviceId = serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public Integer getCost() {
            return cost;
        }

        public void setCost(Integer cost) {
            this.cost = cost;
        }

        public Integer getServiceIsNew() {
            return serviceIsNew;
        }

        public void setServiceIsNew(Integer serviceIsNew) {
            this.serviceIsNew = serviceIsNew;
        }

        public Integer getDiscount() {
            return discount;
        }

        public void setDiscount(Integer discount) {
            this.discount = discount;
        }

        public Integer getDuration() {
            return duration;
        }

        public void setDuration(Integer duration) {
            this.duration = duration;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
