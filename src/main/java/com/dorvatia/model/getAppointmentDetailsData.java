/*
 * Mirrors one appointment-details JSON object for Gson. Each annotated field is filled from the
 * key in its @SerializedName, or from the field name itself when only @Expose is present, as with
 * city, state, latitude, longitude, identifier and packages. The nested Package class is read the
 * same way for each element of the packages array. All numbers use wrapper types, so a key absent
 * from the JSON leaves the field null rather than zero, and callers that unbox a getter into int
 * or double must check for null first.
 */
package com.dorvatia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson fills fields reflectively after the implicit no-argument constructor runs, so field
 * initializers such as the packages list apply before JSON values overwrite them.
 */
public class getAppointmentDetailsData {

    @SerializedName("appointment_id")
    @Expose
    private Integer appointmentId;
    @SerializedName("request_id")
    @Expose
    private Integer requestId;
    @SerializedName("customer_id")
    @Expose
    private Integer customerId;
    @SerializedName("customer_full_name")
    @Expose
    private String customerFullName;
    /**
     * Prefix and number arrive as two separate strings, and nothing here joins them; a caller
     * needing one string must concatenate the two getters itself.
     */
    @SerializedName("customer_phone_prefix")
    @Expose
    private String customerPhonePrefix;
    @SerializedName("customer_phone_no")
    @Expose
    private String customerPhoneNo;
    @SerializedName("customer_appointment_address")
    @Expose
    private String customerAppointmentAddress;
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
     * The three datetime keys are read as Integer. Gson accepts a JSON number or a quoted whole
     * number such as "123", but a fraction or a value beyond int range fails the whole parse with
     * a JsonSyntaxException.
     */
    @SerializedName("appointment_accepted_datetime")
    @Expose
    private Integer appointmentAcceptedDatetime;
    @SerializedName("appointment_service_start_datetime")
    @Expose
    private Integer appointmentServiceStartDatetime;
    @SerializedName("appointment_service_ends_datetime")
    @Expose
    private Integer appointmentServiceEndsDatetime;
    /**
     * Status and the two cancellation fields are plain integer codes; no constants or checks here
     * interpret them, so their values pass through as sent.
     */
    @SerializedName("appointment_status")
    @Expose
    private Integer appointmentStatus;
    @SerializedName("appointment_cancelled_by_customer")
    @Expose
    private Integer appointmentCancelledByCustomer;
    /**
     * Whole numbers only: "total_amount": 499 parses, while 499.5 makes Gson throw instead of
     * rounding, unlike the Double coordinates below.
     */
    @SerializedName("total_amount")
    @Expose
    private Integer totalAmount;
    /**
     * Typed as Object, so Gson picks the Java type from the JSON value. A number becomes a Double
     * (1 reads as 1.0), a string a String, a boolean a Boolean, an object a map, and null stays
     * null. Callers must check the type before casting.
     */
    @SerializedName("payment_status")
    @Expose
    private Object paymentStatus;
    @SerializedName("payment_id")
    @Expose
    private String paymentId;
    @SerializedName("transaction_id")
    @Expose
    private String transactionId;
    @Expose
    private String city;
    @Expose
    private String state;
    /**
     * Double, so fractional coordinates keep their decimals. This pair is separate from
     * stylistLat/stylistLong, which come from their own keys.
     */
    @Expose
    private Double latitude;
    @Expose
    private Double longitude;
    @Expose
    private Integer identifier;
    /**
     * Read as Integer, not Boolean, so a JSON true or false here makes parsing fail, while 0 and 1
     * read as numbers.
     */
    @SerializedName("has_rated")
    @Expose
    private Integer hasRated;
    @SerializedName("stylist_lat")
    @Expose
    private Double stylistLat;
    @SerializedName("stylist_long")
    @Expose
    private Double stylistLong;
    @SerializedName("profile_image")
    @Expose
    private String profileImage;

    /**
     * Starts as an empty list, so a response without a "packages" key yields an empty list rather
     * than null. An explicit JSON null still replaces it with null.
     */
    @Expose
    private List<Package> packages = new ArrayList<Package>();
    /**
     * Gson matches keys by name, so placing this field after packages has no effect on parsing.
     */
    @SerializedName("appointment_cancelled_by_admin")
    @Expose
    private Integer appointmentCancelledByAdmin;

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

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public String getCustomerFullName() {
        return customerFullName;
    }

    public void setCustomerFullName(String customerFullName) {
        this.customerFullName = customerFullName;
    }

    public String getCustomerPhonePrefix() {
        return customerPhonePrefix;
    }

    public void setCustomerPhonePrefix(String customerPhonePrefix) {
        this.customerPhonePrefix = customerPhonePrefix;
    }

    public String getCustomerPhoneNo() {
        return customerPhoneNo;
    }

    public void setCustomerPhoneNo(String customerPhoneNo) {
        this.customerPhoneNo = customerPhoneNo;
    }

    public String getCustomerAppointmentAddress() {
        return customerAppointmentAddress;
    }

    public void setCustomerAppointmentAddress(String customerAppointmentAddress) {
        this.customerAppointmentAddress = customerAppointmentAddress;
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

    public Integer getAppointmentAcceptedDatetime() {
        return appointmentAcceptedDatetime;
    }

    public void setAppointmentAcceptedDatetime(Integer appointmentAcceptedDatetime) {
        this.appointmentAcceptedDatetime = appointmentAcceptedDatetime;
    }

    public Integer getAppointmentServiceStartDatetime() {
        return appointmentServiceStartDatetime;
    }

    public void setAppointmentServiceStartDatetime(Integer appointmentServiceStartDatetime) {
        this.appointmentServiceStartDatetime = appointmentServiceStartDatetime;
    }

    public Integer getAppointmentServiceEndsDatetime() {
        return appointmentServiceEndsDatetime;
    }

    public void setAppointmentServiceEndsDatetime(Integer appointmentServiceEndsDatetime) {
        this.appointmentServiceEndsDatetime = appointmentServiceEndsDatetime;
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

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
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

    public Integer getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Integer identifier) {
        this.identifier = identifier;
    }

    public Integer getHasRated() {
        return hasRated;
    }

    public void setHasRated(Integer hasRated) {
        this.hasRated = hasRated;
    }

    public Double getStylistLat() {
        return stylistLat;
    }

    public void setStylistLat(Double stylistLat) {
        this.stylistLat = stylistLat;
    }

    public Double getStylistLong() {
        return stylistLong;
    }

    public void setStylistLong(Double stylistLong) {
        this.stylistLong = stylistLong;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    /**
     * Returns the stored list itself, so adding or removing through the result changes this
     * object's packages.
     */
    public List<Package> getPackages() {
        return packages;
    }

    /**
     * Stores the caller's list reference as given; passing null makes getPackages() return null
     * afterwards.
     */
    public void setPackages(List<Package> packages) {
        this.packages = packages;
    }
    public Integer getAppointmentCancelledByAdmin() {
        return appointmentCancelledByAdmin;
    }

    public void setAppointmentCancelledByAdmin(Integer appointmentCancelledByAdmin) {
        this.appointmentCancelledByAdmin = appointmentCancelledByAdmin;
    }

    /**
     * Inner rather than static nested class, so code elsewhere can construct one only through an
     * enclosing instance, as in details.new Package(). Each element of the packages JSON array
     * maps to one instance.
     */
    public class Package {

        @SerializedName("package_id")
        @Expose
        private Integer packageId;
        @SerializedName("package_name")
        @Expose
        private String packageName;
        /**
         * Cost, discount and tax are separate whole-number Integers; nothing here combines them
         * into a final price, and each is null if its key is missing.
         */
        @SerializedName("package_cost_in_rupees")
        @Expose
        private Integer packageCostInRupees;
        @SerializedName("package_duration")
        @Expose
        private Integer packageDuration;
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

        /**
         * Returns the Integer wrapper; unboxing it into an int throws NullPointerException when
         * package_cost_in_rupees was absent.
         */
        public Integer getPackageCostInRupees() {
            return packageCostInRupees;
        }

        public void setPackageCostInRupees(Integer packageCostInRupees) {
            this.packageCostInRupees = packageCostInRupees;
        }

        public Integer getPackageDuration() {
            return packageDuration;
        }

        public void setPackageDuration(Integer packageDuration) {
            this.packageDuration = packageDuration;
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

        public void setPackageTax(Integer packageTax) {
            this.packageTax = packageTax;
        }

    }

}
