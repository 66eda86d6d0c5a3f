/*
 * Holds a decoded JSON appointments response as plain objects: a top-level status code and
 * message, plus a list of Datum records, each carrying its own list of PackageInfo records. Gson's
 * @SerializedName ties each snake_case JSON key to a field. The getters and setters only read or
 * replace those fields, with no checks or conversion. Nesting follows the JSON shape, from the
 * response to its data entries to their packageInfo entries. Datum and PackageInfo are inner
 * classes rather than static nested ones, so creating one by hand needs an enclosing instance.
 */
package com.dorvatia.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MyAppointmentsOutput {

    /**
     * The list starts empty, so a response built with the constructor, or parsed from JSON without
     * a data key, reads as zero appointments rather than null. An explicit JSON null or
     * setData(null) can still leave it null, so callers should not assume it is non-null.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = new ArrayList<Datum>();
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * This is a boxed Integer and is null when the key is absent. Comparing it to an int literal
     * unboxes it and throws NullPointerException in that case.
     */
    @SerializedName("status")
    @Expose
    private Integer status;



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

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this response.
     */
    public List<Datum> getData() {
        return data;
    }

    /**
     * Replaces the reference as given. Passing null makes later getData calls return null.
     */
    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * As an inner class, code outside must create it as response.new Datum(), and each instance
     * keeps a hidden reference to its enclosing MyAppointmentsOutput.
     */
    public class Datum{

        @SerializedName("appointment_id")
        @Expose
        private Integer appointmentId;
        @SerializedName("request_id")
        @Expose
        private Integer requestId;
        @SerializedName("service_provider_id")
        @Expose
        private Integer serviceProviderId;
        @SerializedName("service_provider_name")
        @Expose
        private String serviceProviderName;
        @SerializedName("service_provider_phone_prefix")
        @Expose
        private String serviceProviderPhonePrefix;
        @SerializedName("service_provider_phone_no")
        @Expose
        private String serviceProviderPhoneNo;
        /**
         * The datetime fields keep the raw JSON strings with no parsing or format check. Any
         * ordering, arithmetic or display formatting must parse them first.
         */
        @SerializedName("appointment_accepted_datetime")
        @Expose
        private String appointmentAcceptedDatetime;
        @SerializedName("appointment_service_start_datetime")
        @Expose
        private String appointmentServiceStartDatetime;
        @SerializedName("appointment_service_ends_datetime")
        @Expose
        private String appointmentServiceEndsDatetime;
        @SerializedName("appointment_service_accepted_for_datetime")
        @Expose
        private String appointmentServiceAcceptedForDatetime;
        /**
         * Status and the two cancellation flags are raw Integers with no mapping to meaning here.
         * A fractional JSON number such as 1.5 makes Gson abort the whole parse with a
         * JsonSyntaxException, because Integer fields accept only whole values.
         */
        @SerializedName("appointment_status")
        @Expose
        private Integer appointmentStatus;
        @SerializedName("appointment_cancelled_by_customer")
        @Expose
        private Integer appointmentCancelledByCustomer;
        @SerializedName("appointment_cancelled_by_admin")
        @Expose
        private Integer appointmentCancelledByAdmin;
        /**
         * This field and amount_paid hold whole numbers only, so a value like 99.5 fails parsing
         * rather than being rounded.
         */
        @SerializedName("total_amount")
        @Expose
        private Integer totalAmount;
        /**
         * Because it is declared as Object, Gson fills it with whatever JSON type arrives. A
         * number becomes a Double (7 reads as 7.0), a string becomes a String, an object becomes a
         * Map, and null stays null. Check the runtime type before casting.
         */
        @SerializedName("payment_status")
        @Expose
        private Object paymentStatus;
        @SerializedName("payment_id")
        @Expose
        private Object paymentId;
        @SerializedName("transaction_id")
        @Expose
        private Object transactionId;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("state")
        @Expose
        private String state;
        /**
         * The coordinates are boxed Doubles and may be null. Unboxing an absent value into a
         * double throws NullPointerException.
         */
        @SerializedName("latitude")
        @Expose
        private Double latitude;
        @SerializedName("longitude")
        @Expose
        private Double longitude;
        @SerializedName("customer_has_rated")
        @Expose
        private Integer customerHasRated;
        @SerializedName("identifier")
        @Expose
        private String identifier;
        /**
         * The same Object rule as payment_status applies here and to the next two fields. A JSON
         * 50 comes back as Double 50.0, so casting it to Integer throws ClassCastException.
         */
        @SerializedName("admin_discount")
        @Expose
        private Object adminDiscount;
        @SerializedName("admin_discount_fixed_cost")
        @Expose
        private Object adminDiscountFixedCost;
        @SerializedName("promotional_code")
        @Expose
        private Object promotionalCode;
        @SerializedName("appointment_type")
        @Expose
        private Integer appointmentType;
        @SerializedName("amount_paid")
        @Expose
        private Integer amountPaid;
        /**
         * Unlike its siblings, this key is camelCase in the JSON. Changing the annotation value to
         * snake_case would make the list stop receiving data. The list starts empty when the
         * object is built through its constructor.
         */
        @SerializedName("packageInfo")
        @Expose
        private List<PackageInfo> packageInfo = new ArrayList<PackageInfo>();
        /**
         * Stored as a raw Integer. Nothing in this class reads or interprets it.
         */
        @SerializedName("to_show")
        @Expose
        private Integer toShow;

        public Integer getAppointmentId() {
            return appointmentId;
        }

        public void setAppointmentId(Integer appointmentId) {
            this.appointmentId = appointmentId;
        }

        public Integer getRequestId() {
            return requestId;
        }

        public void setRequestId(Integer requestId) {
            this.requestId = requestId;
        }

        public Integer getServiceProviderId() {
            return serviceProviderId;
        }

        public void setServiceProviderId(Integer serviceProviderId) {
            this.serviceProviderId = serviceProviderId;
        }

        public String getServiceProviderName() {
            return serviceProviderName;
        }

        public void setServiceProviderName(String serviceProviderName) {
            this.serviceProviderName = serviceProviderName;
        }

        public String getServiceProviderPhonePrefix() {
            return serviceProviderPhonePrefix;
        }

        public void setServiceProviderPhonePrefix(String serviceProviderPhonePrefix) {
            this.serviceProviderPhonePrefix = serviceProviderPhonePrefix;
        }

        public String getServiceProviderPhoneNo() {
            return serviceProviderPhoneNo;
        }

        public void setServiceProviderPhoneNo(String serviceProviderPhoneNo) {
            this.serviceProviderPhoneNo = serviceProviderPhoneNo;
        }

        public String getAppointmentAcceptedDatetime() {
            return appointmentAcceptedDatetime;
        }

        public void setAppointmentAcceptedDatetime(String appointmentAcceptedDatetime) {
            this.appointmentAcceptedDatetime = appointmentAcceptedDatetime;
        }

        public String getAppointmentServiceStartDatetime() {
            return appointmentServiceStartDatetime;
        }

        public void setAppointmentServiceStartDatetime(String appointmentServiceStartDatetime) {
            this.appointmentServiceStartDatetime = appointmentServiceStartDatetime;
        }

        public String getAppointmentServiceEndsDatetime() {
            return appointmentServiceEndsDatetime;
        }

        public void setAppointmentServiceEndsDatetime(String appointmentServiceEndsDatetime) {
            this.appointmentServiceEndsDatetime = appointmentServiceEndsDatetime;
        }

        public String getAppointmentServiceAcceptedForDatetime() {
            return appointmentServiceAcceptedForDatetime;
        }

        public void setAppointmentServiceAcceptedForDatetime(String appointmentServiceAcceptedForDatetime) {
            this.appointmentServiceAcceptedForDatetime = appointmentServiceAcceptedForDatetime;
        }

        public Integer getAppointmentStatus() {
            return appointmentStatus;
        }

        public void setAppointmentStatus(Integer appointmentStatus) {
            this.appointmentStatus = appointmentStatus;
        }

        public Integer getAppointmentCancelledByCustomer() {
            return appointmentCancelledByCustomer;
        }

        public void setAppointmentCancelledByCustomer(Integer appointmentCancelledByCustomer) {
            this.appointmentCancelledByCustomer = appointmentCancelledByCustomer;
        }

        public Integer getAppointmentCancelledByAdmin() {
            return appointmentCancelledByAdmin;
        }

        public void setAppointmentCancelledByAdmin(Integer appointmentCancelledByAdmin) {
            this.appointmentCancelledByAdmin = appointmentCancelledByAdmin;
        }

        public Integer getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(Integer totalAmount) {
            this.totalAmount = totalAmount;
        }

        public Object getPaymentStatus() {
            return paymentStatus;
        }

        public void setPaymentStatus(Object paymentStatus) {
            this.paymentStatus = paymentStatus;
        }

        public Object getPaymentId() {
            return paymentId;
        }

        public void setPaymentId(Object paymentId) {
            this.paymentId = paymentId;
        }

        public Object getTransactionId() {
            return transactionId;
        }

        public void setTransactionId(Object transactionId) {
            this.transactionId = transactionId;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public Double getLatitude() {
            return latitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        public Integer getCustomerHasRated() {
            return customerHasRated;
        }

        public void setCustomerHasRated(Integer customerHasRated) {
            this.customerHasRated = customerHasRated;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public Object getAdminDiscount() {
            return adminDiscount;
        }

        public void setAdminDiscount(Object adminDiscount) {
            this.adminDiscount = adminDiscount;
        }

        public Object getAdminDiscountFixedCost() {
            return adminDiscountFixedCost;
        }

        public void setAdminDiscountFixedCost(Object adminDiscountFixedCost) {
            this.adminDiscountFixedCost = adminDiscountFixedCost;
        }

        public Object getPromotionalCode() {
            return promotionalCode;
        }

        public void setPromotionalCode(Object promotionalCode) {
            this.promotionalCode = promotionalCode;
        }

        public Integer getAppointmentType() {
            return appointmentType;
        }

        public void setAppointmentType(Integer appointmentType) {
            this.appointmentType = appointmentType;
        }

        public Integer getAmountPaid() {
            return amountPaid;
        }

        public void setAmountPaid(Integer amountPaid) {
            this.amountPaid = amountPaid;
        }

        /**
         * Returns the live list, so edits made through it change this appointment's packages.
         */
        public List<PackageInfo> getPackageInfo() {
            return packageInfo;
        }

        /**
         * Replaces the list reference as given. Passing null makes getPackageInfo return null
         * afterwards.
         */
        public void setPackageInfo(List<PackageInfo> packageInfo) {
            this.packageInfo = packageInfo;
        }

        public Integer getToShow() {
            return toShow;
        }

        public void setToShow(Integer toShow) {
            this.toShow = toShow;
        }

        /**
         * Inner class of Datum, so creating one by hand needs an existing Datum: datum.new
         * PackageInfo().
         */
        public class PackageInfo {

            @SerializedName("package_id")
            @Expose
            private Integer packageId;
            @SerializedName("package_name")
            @Expose
            private String packageName;
            /**
             * Cost, discount and tax are separate whole-number Integers. Nothing here combines
             * them into a final price, so any total must be computed by the caller.
             */
            @SerializedName("package_cost_in_rupees")
            @Expose
            private Integer packageCostInRupees;
            @SerializedName("package_description")
            @Expose
            private String packageDescription;
            @SerializedName("package_discount")
            @Expose
            private Integer packageDiscount;
            @SerializedName("package_tax")
            @Expose
            private Integer packageTax;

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

            public Integer getPackageCostInRupees() {
                return packageCostInRupees;
            }

            public void setPackageCostInRupees(Integer packageCostInRupees) {
                this.packageCostInRupees = packageCostInRupees;
            }

            public String getPackageDescription() {
                return packageDescription;
            }

            public void setPackageDescription(String packageDescription) {
                this.packageDescription = packageDescription;
            }

            public Integer getPackageDiscount() {
                return packageDiscount;
            }

            public void setPackageDiscount(Integer packageDiscount) {
                this.packageDiscount = packageDiscount;
            }

            public Integer getPackageTax() {
                return packageTax;
            }

            /**
             * Like every setter in these classes, this stores the value as given, including null,
             * with no range or sign check.
             */
            public void setPackageTax(Integer packageTax) {
                this.packageTax = packageTax;
            }

        }
    }

}
