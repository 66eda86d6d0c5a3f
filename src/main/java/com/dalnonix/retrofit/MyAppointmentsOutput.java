/*
 * Holds the decoded JSON reply of an appointments listing: a top-level message and status, a list
 * of Datum rows, and inside each row a list of PackageInfo entries. Gson fills each field from the
 * JSON key named in its @SerializedName annotation. The getters and setters only read and write
 * the fields, with no checks or conversion. Datum and PackageInfo are non-static inner classes, so
 * code that builds them directly needs an enclosing object: an outer response for Datum, and a
 * Datum for PackageInfo. One Datum field, taxAmount, carries neither Gson annotation.
 */
package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level response object. Its implicit no-argument constructor lets Gson create it, so the data
 * initializer runs before the JSON values are applied.
 */
public class MyAppointmentsOutput {

    /**
     * Free text from the server; it stays null when the JSON has no message key.
     */
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed, so a missing status key stays null instead of 0. Comparing it with an int unboxes it,
     * which throws NullPointerException when it is null.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Starts as an empty list, so when the reply omits the data key a caller can loop over
     * getData() without a null check. An explicit JSON null or setData(null) can still make it
     * null.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = new ArrayList<Datum>();

    /**
     *
     * @return
     * The message
     */
    public String getMessage() {
        return message;
    }

    /**
     *
     * @param message
     * The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     *
     * @return
     * The status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     *
     * @return
     * The data
     */
    public List<Datum> getData() {
        // Returns the live list, not a copy, so changes made by the caller are seen by every other
        // holder of this object.
        return data;
    }

    /**
     *
     * @param data
     * The data
     */
    public void setData(List<Datum> data) {
        // Stores the given reference as it is; passing null undoes the empty-list default from the
        // field initializer.
        this.data = data;
    }

    /**
     * One appointment row. As a non-static inner class, every Datum keeps a reference to the
     * MyAppointmentsOutput it was created from. Outside this class it is built with outer.new
     * Datum().
     */
    public class Datum {

        /**
         * The Integer ids below are boxed, so a key absent from the JSON leaves them null. Gson
         * rejects a fractional number for an Integer field with a parse error.
         */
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
        /**
         * Prefix and number are kept as separate strings, so a caller that needs the full number
         * joins them itself.
         */
        @SerializedName("service_provider_phone_prefix")
        @Expose
        private String serviceProviderPhonePrefix;
        @SerializedName("service_provider_phone_no")
        @Expose
        private String serviceProviderPhoneNo;
        /**
         * Date-times are kept as the raw strings sent by the server. Nothing here parses or
         * validates their format, so any sorting or comparison must parse them first.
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
         * Status and the two cancellation flags below are plain Integer codes; no constants for
         * their values are defined here.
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
         * Amounts are whole numbers. A JSON value such as 99.5 makes Gson fail the whole parse
         * rather than round it.
         */
        @SerializedName("total_amount")
        @Expose
        private Integer totalAmount;
        /**
         * Declared as Object, so Gson picks the Java type from the JSON value: a string gives
         * String, any number gives Double, an object gives a map, an array gives a list, and null
         * stays null. Callers must check the type before casting.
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
         * Boxed Double, so a missing coordinate is null and cannot be mistaken for 0.0.
         */
        @SerializedName("latitude")
        @Expose
        private Double latitude;
        @SerializedName("longitude")
        @Expose
        private Double longitude;
        /**
         * Kept as an Integer rather than a Boolean, so the raw number from the server is stored
         * without being mapped to true or false.
         */
        @SerializedName("customer_has_rated")
        @Expose
        private Integer customerHasRated;
        @SerializedName("identifier")
        @Expose
        private String identifier;
        /**
         * Uses the same Object typing as the payment fields above, so a number here arrives as a
         * Double even when the JSON writes it without a decimal point.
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
        /**
         * Stored apart from totalAmount. Nothing in this class computes one from the other or
         * checks that amountPaid stays within totalAmount.
         */
        @SerializedName("amount_paid")
        @Expose
        private Integer amountPaid;
        /**
         * The JSON key is camelCase, unlike the snake_case keys around it, so a rename must keep
         * this exact string. The list starts empty, but the constructor or the setter can replace
         * it.
         */
        @SerializedName("packageInfo")
        @Expose
        private List<PackageInfo> packageInfo = new ArrayList<PackageInfo>();
        @SerializedName("to_show")
        @Expose
        private Integer toShow;

        private Integer taxAmount;

        public Integer getTaxAmount() {
            return taxAmount;
        }

        /**
         * Stores the value as given; nothing ties it to the per-package taxes in packageInfo.
         */
        public void setTaxAmount(Integer taxAmount) {
            this.taxAmount = taxAmount;
        }


        /**
         *
         * @return
         * The appointmentId
         */
        public Integer getAppointmentId() {
            return appointmentId;
        }

        /**
         *
         * @param appointmentId
         * The appointment_id
         */
        public void setAppointmentId(Integer appointmentId) {
            this.appointmentId = appointmentId;
        }

        /**
         *
         * @return
         * The requestId
         */
        public Integer getRequestId() {
            return requestId;
        }

        /**
         *
         * @param requestId
         * The request_id
         */
        public void setRequestId(Integer requestId) {
            this.requestId = requestId;
        }

        /**
         *
         * @return
         * The serviceProviderId
         */
        public Integer getServiceProviderId() {
            return serviceProviderId;
        }

        /**
         *
         * @param serviceProviderId
         * The service_provider_id
         */
        public void setServiceProviderId(Integer serviceProviderId) {
            this.serviceProviderId = serviceProviderId;
        }

        public String getServiceProviderName() {
            return serviceProviderName;
        }

        public void setServiceProviderName(String serviceProviderName) {
            this.serviceProviderName = serviceProviderName;
        }

        /**
         *
         * @return
         * The serviceProviderPhonePrefix
         */
        public String getServiceProviderPhonePrefix() {
            return serviceProviderPhonePrefix;
        }

        /**
         *
         * @param serviceProviderPhonePrefix
         * The service_provider_phone_prefix
         */
        public void setServiceProviderPhonePrefix(String serviceProviderPhonePrefix) {
            this.serviceProviderPhonePrefix = serviceProviderPhonePrefix;
        }

        /**
         *
         * @return
         * The serviceProviderPhoneNo
         */
        public String getServiceProviderPhoneNo() {
            return serviceProviderPhoneNo;
        }

        /**
         *
         * @param serviceProviderPhoneNo
         * The service_provider_phone_no
         */
        public void setServiceProviderPhoneNo(String serviceProviderPhoneNo) {
            this.serviceProviderPhoneNo = serviceProviderPhoneNo;
        }

        /**
         *
         * @return
         * The appointmentAcceptedDatetime
         */
        public String getAppointmentAcceptedDatetime() {
            return appointmentAcceptedDatetime;
        }

        /**
         *
         * @param appointmentAcceptedDatetime
         * The appointment_accepted_datetime
         */
        public void setAppointmentAcceptedDatetime(String appointmentAcceptedDatetime) {
            this.appointmentAcceptedDatetime = appointmentAcceptedDatetime;
        }

        /**
         *
         * @return
         * The appointmentServiceStartDatetime
         */
        public String getAppointmentServiceStartDatetime() {
            return appointmentServiceStartDatetime;
        }

        /**
         *
         * @param appointmentServiceStartDatetime
         * The appointment_service_start_datetime
         */
        public void setAppointmentServiceStartDatetime(String appointmentServiceStartDatetime) {
            this.appointmentServiceStartDatetime = appointmentServiceStartDatetime;
        }

        /**
         *
         * @return
         * The appointmentServiceEndsDatetime
         */
        public String getAppointmentServiceEndsDatetime() {
            return appointmentServiceEndsDatetime;
        }

        /**
         *
         * @param appointmentServiceEndsDatetime
         * The appointment_service_ends_datetime
         */
        public void setAppointmentServiceEndsDatetime(String appointmentServiceEndsDatetime) {
            this.appointmentServiceEndsDatetime = appointmentServiceEndsDatetime;
        }

        /**
         *
         * @return
         * The appointmentServiceAcceptedForDatetime
         */
        public String getAppointmentServiceAcceptedForDatetime() {
            return appointmentServiceAcceptedForDatetime;
        }

        /**
         *
         * @param appointmentServiceAcceptedForDatetime
         * The appointment_service_accepted_for_datetime
         */
        public void setAppointmentServiceAcceptedForDatetime(String appointmentServiceAcceptedForDatetime) {
            this.appointmentServiceAcceptedForDatetime = appointmentServiceAcceptedForDatetime;
        }

        /**
         *
         * @return
         * The appointmentStatus
         */
        public Integer getAppointmentStatus() {
            return appointmentStatus;
        }

        /**
         *
         * @param appointmentStatus
         * The appointment_status
         */
        public void setAppointmentStatus(Integer appointmentStatus) {
            this.appointmentStatus = appointmentStatus;
        }

        /**
         *
         * @return
         * The appointmentCancelledByCustomer
         */
        public Integer getAppointmentCancelledByCustomer() {
            return appointmentCancelledByCustomer;
        }

        /**
         *
         * @param appointmentCancelledByCustomer
         * The appointment_cancelled_by_customer
         */
        public void setAppointmentCancelledByCustomer(Integer appointmentCancelledByCustomer) {
            this.appointmentCancelledByCustomer = appointmentCancelledByCustomer;
        }

        /**
         *
         * @return
         * The appointmentCancelledByAdmin
         */
        public Integer getAppointmentCancelledByAdmin() {
            return appointmentCancelledByAdmin;
        }

        /**
         *
         * @param appointmentCancelledByAdmin
         * The appointment_cancelled_by_admin
         */
        public void setAppointmentCancelledByAdmin(Integer appointmentCancelledByAdmin) {
            this.appointmentCancelledByAdmin = appointmentCancelledByAdmin;
        }

        /**
         *
         * @return
         * The totalAmount
         */
        public Integer getTotalAmount() {
            return totalAmount;
        }

        /**
         *
         * @param totalAmount
         * The total_amount
         */
        public void setTotalAmount(Integer totalAmount) {
            this.totalAmount = totalAmount;
        }

        /**
         *
         * @return
         * The paymentStatus
         */
        public Object getPaymentStatus() {
            return paymentStatus;
        }

        /**
         *
         * @param paymentStatus
         * The payment_status
         */
        public void setPaymentStatus(Object paymentStatus) {
            this.paymentStatus = paymentStatus;
        }

        /**
         *
         * @return
         * The paymentId
         */
        public Object getPaymentId() {
            return paymentId;
        }

        /**
         *
         * @param paymentId
         * The payment_id
         */
        public void setPaymentId(Object paymentId) {
            this.paymentId = paymentId;
        }

        /**
         *
         * @return
         * The transactionId
         */
        public Object getTransactionId() {
            return transactionId;
        }

        /**
         *
         * @param transactionId
         * The transaction_id
         */
        public void setTransactionId(Object transactionId) {
            this.transactionId = transactionId;
        }

        /**
         *
         * @return
         * The city
         */
        public String getCity() {
            return city;
        }

        /**
         *
         * @param city
         * The city
         */
        public void setCity(String city) {
            this.city = city;
        }

        /**
         *
         * @return
         * The state
         */
        public String getState() {
            return state;
        }

        /**
         *
         * @param state
         * The state
         */
        public void setState(String state) {
            this.state = state;
        }

        /**
         *
         * @return
         * The latitude
         */
        public Double getLatitude() {
            return latitude;
        }

        /**
         *
         * @param latitude
         * The latitude
         */
        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        /**
         *
         * @return
         * The longitude
         */
        public Double getLongitude() {
            return longitude;
        }

        /**
         *
         * @param longitude
         * The longitude
         */
        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        /**
         *
         * @return
         * The customerHasRated
         */
        public Integer getCustomerHasRated() {
            return customerHasRated;
        }

        /**
         *
         * @param customerHasRated
         * The customer_has_rated
         */
        public void setCustomerHasRated(Integer customerHasRated) {
            this.customerHasRated = customerHasRated;
        }

        /**
         *
         * @return
         * The identifier
         */
        public String getIdentifier() {
            return identifier;
        }

        /**
         *
         * @param identifier
         * The identifier
         */
        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        /**
         *
         * @return
         * The adminDiscount
         */
        public Object getAdminDiscount() {
            return adminDiscount;
        }

        /**
         *
         * @param adminDiscount
         * The admin_discount
         */
        public void setAdminDiscount(Object adminDiscount) {
            this.adminDiscount = adminDiscount;
        }

        /**
         *
         * @return
         * The adminDiscountFixedCost
         */
        public Object getAdminDiscountFixedCost() {
            return adminDiscountFixedCost;
        }

        /**
         *
         * @param adminDiscountFixedCost
         * The admin_discount_fixed_cost
         */
        public void setAdminDiscountFixedCost(Object adminDiscountFixedCost) {
            this.adminDiscountFixedCost = adminDiscountFixedCost;
        }

        /**
         *
         * @return
         * The promotionalCode
         */
        public Object getPromotionalCode() {
            return promotionalCode;
        }

        /**
         *
         * @param promotionalCode
         * The promotional_code
         */
        public void setPromotionalCode(Object promotionalCode) {
            this.promotionalCode = promotionalCode;
        }

        /**
         *
         * @return
         * The appointmentType
         */
        public Integer getAppointmentType() {
            return appointmentType;
        }

        /**
         *
         * @param appointmentType
         * The appointment_type
         */
        public void setAppointmentType(Integer appointmentType) {
            this.appointmentType = appointmentType;
        }

        /**
         *
         * @return
         * The amountPaid
         */
        public Integer getAmountPaid() {
            return amountPaid;
        }

        /**
         *
         * @param amountPaid
         * The amount_paid
         */
        public void setAmountPaid(Integer amountPaid) {
            this.amountPaid = amountPaid;
        }

        /**
         *
         * @return
         * The packageInfo
         */
        public List<PackageInfo> getPackageInfo() {
            // Returns the stored list itself. It is null if a caller passed null to the
            // ten-argument constructor or to setPackageInfo.
            return packageInfo;
        }

        /**
         *
         * @param packageInfo
         * The packageInfo
         */
        public void setPackageInfo(List<PackageInfo> packageInfo) {
            // Stores the reference as given, so later changes to the caller's list show up here
            // too.
            this.packageInfo = packageInfo;
        }

        /**
         *
         * @return
         * The toShow
         */
        public Integer getToShow() {
            return toShow;
        }

        /**
         *
         * @param toShow
         * The to_show
         */
        public void setToShow(Integer toShow) {
            this.toShow = toShow;
        }

        /**
         * Must be written out, because declaring the ten-argument constructor removes the default
         * one. It leaves every field null except packageInfo, which starts empty.
         */
        public Datum() {
        }

        /**
         * Builds a row by hand from ten values. Fields not listed, such as requestId, the phone
         * fields, the coordinates and the payment fields, stay null. The argument order differs
         * from the field order: taxAmount comes fifth and appointmentCancelledByAdmin comes last,
         * after the package list, so calls must match positions exactly.
         */
        public Datum( Integer appointmentId, String appointmentServiceAcceptedForDatetime, String promotionalCode, Integer totalAmount,Integer taxAmount,  Integer customerHasRated, String serviceProviderName, Integer appointmentStatus, List<PackageInfo> packages,Integer appointmentCancelledByAdmin  ) {

            this.appointmentId = appointmentId;
            this.appointmentServiceAcceptedForDatetime = appointmentServiceAcceptedForDatetime;
            // The String argument goes into an Object field, so getPromotionalCode() returns it as
            // an Object and callers must cast it back to String.
            this.promotionalCode = promotionalCode;
            this.totalAmount = totalAmount;
            // taxAmount has no annotated JSON key, so this constructor and setTaxAmount are the
            // explicit ways to fill it when rows are built by hand.
            this.taxAmount = taxAmount;
            this.customerHasRated = customerHasRated;
            this.serviceProviderName = serviceProviderName;
            // Stores the caller's list reference in place of the initializer's empty list; a null
            // argument leaves packageInfo null.
            this.packageInfo = packages;
            this.appointmentStatus = appointmentStatus;
            // None of these assignments reads another field, so their order does not affect the
            // result.
            this.appointmentCancelledByAdmin=appointmentCancelledByAdmin;
        }

        /**
         * One package attached to an appointment. As an inner class of Datum, each instance is
         * tied to a Datum and is built with datum.new PackageInfo(...).
         */
        public class PackageInfo {

            @SerializedName("package_id")
            @Expose
            private Integer packageId;
            @SerializedName("package_name")
            @Expose
            private String packageName;
            /**
             * Cost, discount and tax are separate Integer values. Nothing here combines them into
             * a price, and each one is null when its key is missing.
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
            /**
             * The per-package tax is separate from Datum.taxAmount; no code here adds the package
             * taxes into it.
             */
            @SerializedName("package_tax")
            @Expose
            private Integer packageTax;

            /**
             *
             * @return
             * The packageId
             */
            public Integer getPackageId() {
                return packageId;
            }

            /**
             *
             * @param packageId
             * The package_id
             */
            public void setPackageId(Integer packageId) {
                this.packageId = packageId;
            }

            /**
             *
             * @return
             * The packageName
             */
            public String getPackageName() {
                return packageName;
            }

            /**
             *
             * @param packageName
             * The package_name
             */
            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            /**
             *
             * @return
             * The packageCostInRupees
             */
            public Integer getPackageCostInRupees() {
                return packageCostInRupees;
            }

            /**
             *
             * @param packageCostInRupees
             * The package_cost_in_rupees
             */
            public void setPackageCostInRupees(Integer packageCostInRupees) {
                this.packageCostInRupees = packageCostInRupees;
            }

            /**
             *
             * @return
             * The packageDescription
             */
            public String getPackageDescription() {
                return packageDescription;
            }

            /**
             *
             * @param packageDescription
             * The package_description
             */
            public void setPackageDescription(String packageDescription) {
                this.packageDescription = packageDescription;
            }

            /**
             *
             * @return
             * The packageDiscount
             */
            public Integer getPackageDiscount() {
                return packageDiscount;
            }

            /**
             *
             * @param packageDiscount
             * The package_discount
             */
            public void setPackageDiscount(Integer packageDiscount) {
                this.packageDiscount = packageDiscount;
            }

            /**
             *
             * @return
             * The packageTax
             */
            public Integer getPackageTax() {
                return packageTax;
            }

            /**
             *
             * @param packageTax
             * The package_tax
             */
            public void setPackageTax(Integer packageTax) {
                this.packageTax = packageTax;
            }

            /**
             * The only constructor. It sets id, name and cost and leaves description, discount and
             * tax null. There is no no-argument constructor, so a call to new PackageInfo() will
             * not compile.
             */
            public PackageInfo(Integer packageId, String packageName, Integer packageCostInRupees) {
                this.packageId = packageId;
                this.packageName = packageName;
                this.packageCostInRupees = packageCostInRupees;
            }


        }



    }
}
