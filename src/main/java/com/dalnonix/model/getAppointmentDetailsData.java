/*
 * Maps one appointment record from a JSON response onto Java fields through Gson, along with its
 * nested list of packages. Gson fills the private fields by reflection. Each @SerializedName gives
 * the snake_case key, and fields without one are matched on their own names. The getters and
 * setters only read and replace those values, with no checks or conversions. The inner Package
 * class is mapped the same way and is reached only through the packages list.
 */
package com.dalnonix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is a boxed type or a reference, so a key missing from the JSON leaves it null rather
 * than zero; check for null before unboxing an Integer or Double.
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
     * Prefix and number are stored apart, and nothing here joins them, so a full number means
     * concatenating the two.
     */
    @SerializedName("customer_phone_prefix")
    @Expose
    private String customerPhonePrefix;
    @SerializedName("profile_image")
    @Expose
    private String profileImage;
    @SerializedName("customer_phone_no")
    @Expose
    private String customerPhoneNo;
    /**
     * Free-text address; the numeric coordinates are held separately in latitude and longitude
     * below.
     */
    @SerializedName("customer_appointment_address")
    @Expose
    private String customerAppointmentAddress;
    @Expose
    private Double latitude;
    @Expose
    private Double longitude;
    /**
     * The provider's phone prefix and number are kept in separate fields, in the same way as the
     * customer's.
     */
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
     * The three datetime fields are Integer, so a JSON value that is fractional or outside the int
     * range fails to parse instead of being truncated.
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
     * Status, cancellation and rating flags arrive as numbers, and this class gives no meaning to
     * any particular value.
     */
    @SerializedName("appointment_status")
    @Expose
    private Integer appointmentStatus;
    @SerializedName("appointment_cancelled_by_customer")
    @Expose
    private Integer appointmentCancelledByCustomer;
    /**
     * Whole-number amount; as an Integer it cannot hold a fractional sum from the JSON.
     */
    @SerializedName("total_amount")
    @Expose
    private Integer totalAmount;
    /**
     * Typed as Object, so Gson stores whatever JSON shape arrives: a String, a Double for any
     * number, a Boolean, a Map for an object, a List for an array, or null. Check the runtime type
     * before casting.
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
    /**
     * city, state and identifier also use the field name as the JSON key.
     */
    @Expose
    private String city;
    @Expose
    private String state;
    @Expose
    private Integer identifier;
    @SerializedName("has_rated")
    @Expose
    private Integer hasRated;
    /**
     * A second coordinate pair, separate from latitude and longitude; each of the four may be null
     * on its own.
     */
    @SerializedName("stylist_lat")
    @Expose
    private Double stylistLat;
    @SerializedName("stylist_long")
    @Expose
    private Double stylistLong;
    @SerializedName("appointment_cancelled_by_admin")
    @Expose
    private Integer appointmentCancelledByAdmin;
    /**
     * Starts as an empty list, so a response without a packages key still gives a non-null list;
     * an explicit JSON null, or setPackages(null), replaces it with null.
     */
    @Expose
    private List<Package> packages = new ArrayList<Package>();

    /**
     *
     * @return
     * The appointmentId
     */
    public Integer getAppointmentId() {
        // Like every getter here, returns the field as Gson left it, so null means appointment_id
        // was absent or null in the JSON.
        return appointmentId;
    }

    /**
     *
     * @param appointmentId
     * The appointment_id
     */
    public void setAppointmentId(Integer appointmentId) {
        // Setters only overwrite the field, and whatever they set is what Gson writes back out if
        // this object is serialized.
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
     * The customerId
     */
    public Integer getCustomerId() {
        return customerId;
    }

    /**
     *
     * @param customerId
     * The customer_id
     */
    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    /**
     *
     * @return
     * The customerFullName
     */
    public String getCustomerFullName() {
        return customerFullName;
    }

    /**
     *
     * @param customerFullName
     * The customer_full_name
     */
    public void setCustomerFullName(String customerFullName) {
        this.customerFullName = customerFullName;
    }

    /**
     *
     * @return
     * The customerPhonePrefix
     */
    public String getCustomerPhonePrefix() {
        return customerPhonePrefix;
    }

    /**
     *
     * @param customerPhonePrefix
     * The customer_phone_prefix
     */
    public void setCustomerPhonePrefix(String customerPhonePrefix) {
        this.customerPhonePrefix = customerPhonePrefix;
    }

    /**
     *
     * @return
     * The customerPhoneNo
     */
    public String getCustomerPhoneNo() {
        return customerPhoneNo;
    }

    /**
     *
     * @param customerPhoneNo
     * The customer_phone_no
     */
    public void setCustomerPhoneNo(String customerPhoneNo) {
        this.customerPhoneNo = customerPhoneNo;
    }

    /**
     *
     * @return
     * The customerAppointmentAddress
     */
    public String getCustomerAppointmentAddress() {
        return customerAppointmentAddress;
    }

    /**
     *
     * @param customerAppointmentAddress
     * The customer_appointment_address
     */
    public void setCustomerAppointmentAddress(String customerAppointmentAddress) {
        this.customerAppointmentAddress = customerAppointmentAddress;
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

    /**
     *
     * @return
     * The serviceProviderName
     */
    public String getServiceProviderName() {
        return serviceProviderName;
    }

    /**
     *
     * @param serviceProviderName
     * The service_provider_name
     */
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
    public Integer getAppointmentAcceptedDatetime() {
        // Returns the raw number from the JSON unchanged; no conversion to a date happens here.
        return appointmentAcceptedDatetime;
    }

    /**
     *
     * @param appointmentAcceptedDatetime
     * The appointment_accepted_datetime
     */
    public void setAppointmentAcceptedDatetime(Integer appointmentAcceptedDatetime) {
        this.appointmentAcceptedDatetime = appointmentAcceptedDatetime;
    }
    /**
     *
     * @return
     * The appointmentServiceStartDatetime
     */
    public Integer getAppointmentServiceStartDatetime() {
        return appointmentServiceStartDatetime;
    }

    /**
     *
     * @param appointmentServiceStartDatetime
     * The appointment_service_start_datetime
     */
    public void setAppointmentServiceStartDatetime(Integer appointmentServiceStartDatetime) {
        this.appointmentServiceStartDatetime = appointmentServiceStartDatetime;
    }
    /**
     *
     * @return
     * The appointmentServiceEndsDatetime
     */
    public Integer getAppointmentServiceEndsDatetime() {
        return appointmentServiceEndsDatetime;
    }

    /**
     *
     * @param appointmentServiceEndsDatetime
     * The appointment_service_ends_datetime
     */
    public void setAppointmentServiceEndsDatetime(Integer appointmentServiceEndsDatetime) {
        this.appointmentServiceEndsDatetime = appointmentServiceEndsDatetime;
    }

    /**
     *
     * @return
     * The appointmentStatus
     */
    public Integer getAppointmentStatus() {
        // Returns the numeric status exactly as received; the class defines no constants for its
        // values.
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
        // May be any of the runtime types Gson produced for payment_status, so test with
        // instanceof before use.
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
    public String getPaymentId() {
        // paymentId and transactionId are Strings, so Gson also accepts a JSON number for them and
        // keeps its text form.
        return paymentId;
    }

    /**
     *
     * @param paymentId
     * The payment_id
     */
    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }
    /**
     *
     * @return
     * The transactionId
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     *
     * @param transactionId
     * The transaction_id
     */
    public void setTransactionId(String transactionId) {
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
        // Boxed and null when the key was absent, so auto-unboxing into a double would throw
        // NullPointerException.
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
     * The identifier
     */
    public Integer getIdentifier() {
        // identifier is filled under its bare field name, since no @SerializedName names another
        // key.
        return identifier;
    }

    /**
     *
     * @param identifier
     * The identifier
     */
    public void setIdentifier(Integer identifier) {
        this.identifier = identifier;
    }

    /**
     * Read straight from has_rated with no conversion to a boolean, so callers compare the number
     * themselves.
     */
    public Integer getHasRated() {
        return hasRated;
    }

    public void setHasRated(Integer hasRated) {
        this.hasRated = hasRated;
    }

    /**
     *
     * @return
     * The stylistLat
     */
    public Double getStylistLat() {
        // Returns the stylist_lat value, which is independent of getLatitude; either may be null
        // without the other.
        return stylistLat;
    }

    /**
     *
     * @param stylistLat
     * The stylist_lat
     */
    public void setStylistLat(Double stylistLat) {
        this.stylistLat = stylistLat;
    }
    /**
     *
     * @return
     * The stylistLong
     */
    public Double getStylistLong() {
        return stylistLong;
    }

    /**
     *
     * @param stylistLong
     * The stylist_long
     */
    public void setStylistLong(Double stylistLong) {
        this.stylistLong = stylistLong;
    }



    /**
     *
     * @return
     * The profileImage
     */
    public String getProfileImage() {
        // Returns the profile_image string unchanged; nothing here checks its format.
        return profileImage;
    }

    /**
     *
     * @param profileImage
     * The profile_image
     */
    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }



    /**
     * @return The packages
     */
    public List<Package> getPackages() {
        // Returns the live list, not a copy, so adding or removing items through it changes this
        // object.
        return packages;
    }

    /**
     * @param packages The packages
     */
    public void setPackages(List<Package> packages) {
        // Keeps the caller's list reference itself, so later changes the caller makes to that list
        // show up here too.
        this.packages = packages;
    }


    /**
     * Read independently of appointmentCancelledByCustomer; the class sets no relation between the
     * two.
     */
    public Integer getAppointmentCancelledByAdmin() {
        return appointmentCancelledByAdmin;
    }

    public void setAppointmentCancelledByAdmin(Integer appointmentCancelledByAdmin) {
        this.appointmentCancelledByAdmin = appointmentCancelledByAdmin;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing instance, as in
     * outer.new Package(); Gson builds the list elements itself while reading packages.
     */
    public class Package {

        @SerializedName("package_id")
        @Expose
        private Integer packageId;
        @SerializedName("package_name")
        @Expose
        private String packageName;
        /**
         * An Integer cost, so only whole amounts parse; a fractional value under
         * package_cost_in_rupees makes Gson throw.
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
        /**
         * Discount and tax are raw numbers, and this class never combines them with the cost.
         */
        @SerializedName("package_discount")
        @Expose
        private Integer packageDiscount;
        @SerializedName("package_tax")
        @Expose
        private Integer packageTax;

        /**
         *
         * @return
         * The packageId
         */
        public Integer getPackageId() {
            // Boxed, and null when package_id is missing.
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
            // Returned as stored, with no discount or tax taken off.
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
         * The packageDuration
         */
        public Integer getPackageDuration() {
            // Duration is a bare Integer with no unit fixed by this class.
            return packageDuration;
        }

        /**
         *
         * @param packageDuration
         * The package_duration
         */
        public void setPackageDuration(Integer packageDuration) {
            this.packageDuration = packageDuration;
        }

        /**
         *
         * @return
         * The packageDescription
         */
        public String getPackageDescription() {
            // The description as received, or null when the key was absent.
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
            // Replaces only the tax value, leaving cost and discount untouched.
            this.packageTax = packageTax;
        }

    }
}
