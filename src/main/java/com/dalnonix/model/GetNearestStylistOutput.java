/*
 * Models a catalogue tree: the envelope's Message holds categories and stylists, each Category
 * holds ServicesByGroup entries, and each of those holds Service packages. Code can assemble the
 * tree by hand through the constructors, and Gson reads the same shape back from JSON. The only
 * derived value is Service's cost including discount, which the Service constructor works out from
 * cost and discount. Service also carries count and isAnimated as per-item list state next to the
 * JSON fields.
 */
package com.dalnonix.model;

import com.dalnonix.entities.StylistNew;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The at-home catalogue as FragmentByDoorStep shows it: tabs (categories) of groups of bookable
 * packages. FragmentByDoorStep builds it from GetServicesOutput and caches it as JSON under
 * "CATEGORIES"; /get_nearby_stylists answers in the same shape. The inner classes are not static
 * because the fragment creates them through new GetNearestStylistOutput().new ...(...).
 */
public class GetNearestStylistOutput {

    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;
    @SerializedName("message")
    @Expose
    private Message message;

    /**
     * No-argument constructor, so Gson creates the top-level reply normally and its fields start
     * null.
     */
    public GetNearestStylistOutput() {
    }

    /**
     * For building a reply by hand rather than parsing one.
     */
    public GetNearestStylistOutput(Integer statusCode, String errorMessage, Message message) {
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
        this.message = message;
    }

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

    /**
     * Not static, so creating one needs an outer instance, as in new GetNearestStylistOutput().new
     * Message(...). That outer instance need not be the reply whose setMessage later receives this
     * Message.
     */
    public class Message {

        @SerializedName("categories")
        @Expose
        private List<Category> categories = new ArrayList<>();
        /**
         * No getter or setter: stylists are set only through the constructor or by Gson writing
         * the field.
         */
        @SerializedName("stylists")
        @Expose
        private List<StylistNew> stylists = new ArrayList<>();

        /**
         * Each argument replaces the empty-list initializer, so passing null leaves that list
         * null.
         */
        public Message(List<Category> categories, List<StylistNew> stylists) {
            this.categories = categories;
            this.stylists = stylists;
        }

        public List<Category> getCategories() {
            return categories;
        }

        public void setCategories(List<Category> categories) {
            this.categories = categories;
        }
    }

    /**
     * One tab; its label is the tab's title.
     */
    public class Category {

        @SerializedName("label")
        @Expose
        private String label;
        @SerializedName("services_by_group")
        @Expose
        private List<ServicesByGroup> servicesByGroup = new ArrayList<>();

        public Category(String label, List<ServicesByGroup> servicesByGroup) {
            this.label = label;
            this.servicesByGroup = servicesByGroup;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public List<ServicesByGroup> getServicesByGroup() {
            return servicesByGroup;
        }

        public void setServicesByGroup(List<ServicesByGroup> servicesByGroup) {
            this.servicesByGroup = servicesByGroup;
        }
    }

    /**
     * One expandable group of the list; isNew 1 shows the "new" badge on it.
     */
    public class ServicesByGroup {

        @SerializedName("group_name")
        @Expose
        private String groupName;
        /**
         * Boxed, so a check such as isNew == 1 unboxes it and throws when the key was absent.
         */
        @SerializedName("is_new")
        @Expose
        private Integer isNew;
        @SerializedName("services")
        @Expose
        private List<Service> services = new ArrayList<>();

        public ServicesByGroup(String groupName, Integer isNew, List<Service> services) {
            this.groupName = groupName;
            this.isNew = isNew;
            this.services = services;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public Integer getIsNew() {
            return isNew;
        }

        public void setIsNew(Integer isNew) {
            this.isNew = isNew;
        }

        public List<Service> getServices() {
            return services;
        }

        public void setServices(List<Service> services) {
            this.services = services;
        }
    }

    /**
     * One bookable package. Amounts are rupees; a cost of -1 hides the price, and then the cost
     * including discount stays -1 too.
     */
    public class Service {

        @SerializedName("package_id")
        @Expose
        private Integer packageId;
        @SerializedName("package_name")
        @Expose
        private String packageName;
        /**
         * A Double, so it can carry the -1 no-price marker that the constructor tests for.
         */
        @SerializedName("package_cost")
        @Expose
        private Double packageCost;
        @SerializedName("is_new_package")
        @Expose
        private Integer isNewPackage;
        @SerializedName("package_discount")
        @Expose
        private Double packageDiscount;
        /**
         * Duration, discount, tax and raw cost have no getters here; of the price fields, only the
         * derived costIncludingDiscount is exposed.
         */
        @SerializedName("package_duration")
        @Expose
        private Integer packageDuration;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("package_tax")
        @Expose
        private Double packageTax;
        /**
         * When Gson parses a reply, this comes from the JSON. When the constructor builds the
         * object, it is derived from cost and discount and is not taken as an argument.
         */
        @SerializedName("cost_including_discount")
        @Expose
        private Double costIncludingDiscount;
        @SerializedName("group_name")
        @Expose
        private String groupName;
        /**
         * How many the customer picked, and whether the count row has grown in; kept by the list,
         * not sent by the server.
         */
        private int count;
        /**
         * Primitive int, so it starts at 0 and never holds null; the same holds for count.
         */
        private int isAnimated;

        /**
         * packageCost is unboxed in the last line, so it must be non-null. packageDiscount is
         * unboxed only when the cost is not -1, so it may be null only for a hidden price.
         */
        public Service(Integer packageId, String packageName, Double packageCost, Integer isNewPackage,
                       Double packageDiscount, Integer packageDuration, String description,
                       Double packageTax, String groupName) {
            this.packageId = packageId;
            this.packageName = packageName;
            this.packageCost = packageCost;
            this.isNewPackage = isNewPackage;
            this.packageDiscount = packageDiscount;
            this.packageDuration = packageDuration;
            this.description = description;
            this.packageTax = packageTax;
            this.groupName = groupName;
            // For example, cost 500.0 and discount 50.0 give 450.0. A cost of -1.0 stays -1.0
            // whatever the discount, so the no-price marker is not turned into -51.0.
            this.costIncludingDiscount = packageCost == -1 ? packageCost : packageCost - packageDiscount;
        }

        public Integer getPackageId() {
            return packageId;
        }

        public void setPackageId(Integer packageId) {
            this.packageId = packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public Integer getIsNewPackage() {
            return isNewPackage;
        }

        public void setIsNewPackage(Integer isNewPackage) {
            this.isNewPackage = isNewPackage;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Double getCostIncludingDiscount() {
            return costIncludingDiscount;
        }

        /**
         * Replaces the derived value; nothing here recomputes it from cost and discount
         * afterwards.
         */
        public void setCostIncludingDiscount(Double costIncludingDiscount) {
            this.costIncludingDiscount = costIncludingDiscount;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public int getCount() {
            return count;
        }

        /**
         * Accepts any int, including zero and negatives; no bound is checked here.
         */
        public void setCount(int count) {
            this.count = count;
        }

        public int getIsAnimated() {
            return isAnimated;
        }

        public void setIsAnimated(int isAnimated) {
            this.isAnimated = isAnimated;
        }
    }
}
