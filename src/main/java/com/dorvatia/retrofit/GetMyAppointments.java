/*
 * Describes, as Gson-mapped fields, the JSON of an appointments response: a top-level message,
 * status and data list. Each data entry holds four lists. Three of them (past, upcoming,
 * immediate) share one record type that carries its own service lines, and the fourth uses a
 * separate record type with its own package lines. Gson fills the fields by reflection from the
 * key in @SerializedName or, where that is absent, from the field name itself. The getters and
 * setters only read or replace fields, with no checks or copies. The nested types are non-static
 * inner classes, so each instance belongs to an enclosing GetMyAppointments.
 */
package com.dorvatia.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the parsed response. Gson can create it through the implicit public no-argument
 * constructor, so the field initializers below run before the JSON values are applied.
 */
public class GetMyAppointments {
    @SuppressWarnings("unused")
    @Expose
    private String message;
    /**
     * Boxed Integer: a missing or null "status" leaves null here, and unboxing it to int, for
     * example in a comparison like getStatus() == 1, then throws NullPointerException.
     */
    @SuppressWarnings("unused")
    @Expose
    private Integer status;
    /**
     * Starts as an empty list, so a response without a "data" key still gives callers a list to
     * iterate. An explicit JSON null for "data" replaces it with null.
     */
    @SuppressWarnings("unused")
    @Expose
    private List<MyAppointments> data = new ArrayList<MyAppointments>();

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
     * Returns the stored list itself, not a copy, so adding or removing through it changes this
     * object.
     */
    public List<MyAppointments> getData() {
        return data;
    }

    /**
     * Stores the given reference as-is, null included, so a later getData() can return null after
     * this call.
     */
    public void setData(List<MyAppointments> data) {
        this.data = data;
    }

    /**
     * One entry of data. Because it is a non-static inner class, code outside GetMyAppointments
     * must create it as outerInstance.new MyAppointments(), and each instance keeps a hidden
     * reference to that outer object.
     */
    @SuppressWarnings("unused")
    public class MyAppointments {
        /**
         * The JSON keys for all four lists equal their field names. The past, upcoming and
         * immediate lists share the CustomerAppointments element type; only customerRtAppointment
         * uses CustomerRtAppointment.
         */
        @Expose
        private List<CustomerAppointments> customerPastAppointment = new ArrayList<CustomerAppointments>();
        @Expose
        private List<CustomerAppointments> customerUpcomingAppointment = new ArrayList<CustomerAppointments>();
        @Expose
        private List<CustomerAppointments> customerImmediateAppointment = new ArrayList<CustomerAppointments>();
        @Expose
        private List<CustomerRtAppointment> customerRtAppointment = new ArrayList<CustomerRtAppointment>();

        public List<CustomerAppointments> getCustomerPastAppointment() {
            return customerPastAppointment;
        }

        /**
         * Replaces the list reference rather than copying into it, so the caller's list and this
         * object share later changes.
         */
        public void setCustomerPastAppointment(List<CustomerAppointments> customerPastAppointment) {
            this.customerPastAppointment = customerPastAppointment;
        }

        public List<CustomerAppointments> getCustomerUpcomingAppointment() {
            return customerUpcomingAppointment;
        }

        public void setCustomerUpcomingAppointment(List<CustomerAppointments> customerUpcomingAppointment) {
            this.customerUpcomingAppointment = customerUpcomingAppointment;
        }

        public List<CustomerAppointments> getCustomerImmediateAppointment() {
            return customerImmediateAppointment;
        }

        public void setCustomerImmediateAppointment(List<CustomerAppointments> customerAppointments) {
            this.customerImmediateAppointment = customerAppointments;
        }

        /**
         * Elements here have a different set of fields from the other three lists, so code cannot
         * treat them interchangeably with CustomerAppointments.
         */
        public List<CustomerRtAppointment> getCustomerRtAppointment() {
            return customerRtAppointment;
        }

        public void setCustomerRtAppointment(List<CustomerRtAppointment> customerRtAppointment) {
            this.customerRtAppointment = customerRtAppointment;
        }
    }

    /**
     * Element type of the past, upcoming and immediate lists. Business, stylist and service
     * details are flattened into this one record, and the service lines sit in serviceInfo.
     */
    @SuppressWarnings("unused")
    public class CustomerAppointments {
        @Expose
        @SerializedName("appointment_id")
        private Integer appointmentId;
        /**
         * Start and end times stay as the raw strings from the JSON. Nothing here parses them, so
         * any comparison or formatting must parse them first.
         */
        @Expose
        @SerializedName("appointment_start_time")
        private String appointmentStartTime;
        @Expose
        @SerializedName("appointment_end_time")
        private String appointmentEndTime;
        /**
         * Held as a Double, so arithmetic on it follows binary floating-point rounding; for
         * example 0.1 + 0.2 gives 0.30000000000000004. The currency comes separately in
         * businessCurrencyType.
         */
        @Expose
        @SerializedName("total_amount")
        private Double totalAmount;
        @Expose
        @SerializedName("business_id")
        private Integer businessId;
        @Expose
        @SerializedName("business_name")
        private String businessName;
        @Expose
        @SerializedName("business_address")
        private String businessAddress;
        /**
         * Latitude and longitude are separate nullable Doubles. Both must be checked for null
         * before they are unboxed into a coordinate.
         */
        @Expose
        @SerializedName("business_latitude")
        private Double businessLatitude;
        @Expose
        @SerializedName("business_longitude")
        private Double businessLongitude;
        @Expose
        @SerializedName("business_final_rating")
        private Double businessFinalRating;
        @Expose
        @SerializedName("business_currency_type")
        private String businessCurrencyType;
        @Expose
        private String business_image;
        /**
         * Integer code read from "appointment_type". CustomerRtAppointment reads the same key into
         * its own field of the same name. No value meanings are defined in this class.
         */
        @Expose
        @SerializedName("appointment_type")
        private Integer appointmentType;
        @Expose
        @SerializedName("stylist_id")
        private Integer stylistId;
        @Expose
        @SerializedName("stylist_name")
        private String stylistName;
        @Expose
        @SerializedName("stylist_image")
        private String stylistImage;
        @Expose
        @SerializedName("stylist_email")
        private String stylistEmail;
        /**
         * Prefix and number arrive as two strings and are never joined here; callers combine them
         * if they need a full number.
         */
        @Expose
        @SerializedName("stylist_phone_number_prefix")
        private String stylistPhoneNumberPrefix;
        @Expose
        @SerializedName("stylist_phone_number")
        private String stylistPhoneNumber;
        /**
         * JSON key "serviceInfo", the field name. It holds this appointment's service lines, each
         * mapped by ServiceInfo, and starts empty in the declaration.
         */
        @Expose
        private List<ServiceInfo> serviceInfo = new ArrayList<ServiceInfo>();

        public Integer getAppointmentId() {
            return appointmentId;
        }

        public void setAppointmentId(Integer appointmentId) {
            this.appointmentId = appointmentId;
        }

        public String getAppointmentStartTime() {
            return appointmentStartTime;
        }

        public void setAppointmentStartTime(String appointmentStartTime) {
            this.appointmentStartTime = appointmentStartTime;
        }

        public String getAppointmentEndTime() {
            return appointmentEndTime;
        }

        public void setAppointmentEndTime(String appointmentEndTime) {
            this.appointmentEndTime = appointmentEndTime;
        }

        public Double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(Double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public Integer getBusinessId() {
            return businessId;
        }

        public void setBusinessId(Integer businessId) {
            this.businessId = businessId;
        }

        public String getBusinessAddress() {
            return businessAddress;
        }

        public void setBusinessAddress(String businessAddress) {
            this.businessAddress = businessAddress;
        }

        public Double getBusinessLatitude() {
            return businessLatitude;
        }

        public void setBusinessLatitude(Double businessLatitude) {
            this.businessLatitude = businessLatitude;
        }

        public Double getBusinessLongitude() {
            return businessLongitude;
        }

        public void setBusinessLongitude(Double businessLongitude) {
            this.businessLongitude = businessLongitude;
        }

        public Double getBusinessFinalRating() {
            return businessFinalRating;
        }

        public void setBusinessFinalRating(Double businessFinalRating) {
            this.businessFinalRating = businessFinalRating;
        }

        public Integer getStylistId() {
            return stylistId;
        }

        public void setStylistId(Integer stylistId) {
            this.stylistId = stylistId;
        }

        public String getStylistName() {
            return stylistName;
        }

        public void setStylistName(String stylistName) {
            this.stylistName = stylistName;
        }

        public String getStylistEmail() {
            return stylistEmail;
        }

        public void setStylistEmail(String stylistEmail) {
            this.stylistEmail = stylistEmail;
        }

        public String getStylistPhoneNumberPrefix() {
            return stylistPhoneNumberPrefix;
        }

        public void setStylistPhoneNumberPrefix(String stylistPhoneNumberPrefix) {
            this.stylistPhoneNumberPrefix = stylistPhoneNumberPrefix;
        }

        public String getStylistPhoneNumber() {
            return stylistPhoneNumber;
        }

        public void setStylistPhoneNumber(String stylistPhoneNumber) {
            this.stylistPhoneNumber = stylistPhoneNumber;
        }

        public List<ServiceInfo> getServiceInfo() {
            return serviceInfo;
        }

        public void setServiceInfo(List<ServiceInfo> serviceInfo) {
            this.serviceInfo = serviceInfo;
        }

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public String getStylistImage() {
            return stylistImage;
        }

        public void setStylistImage(String stylistImage) {
            this.stylistImage = stylistImage;
        }

        public String getBusinessCurrencyType() {
            return businessCurrencyType;
        }

        public void setBusinessCurrencyType(String businessCurrencyType) {
            this.businessCurrencyType = businessCurrencyType;
        }

        /**
         * Reads business_image, the field whose setter is setBusiness_image.
         */
        public String getBusinessImage() {
            return business_image;
        }

        public void setBusiness_image(String business_image) {
            this.business_image = business_image;
        }

        public Integer getAppointmentType() {
            return appointmentType;
        }

        public void setAppointmentType(Integer appointmentType) {
            this.appointmentType = appointmentType;
        }
    }

    /**
     * One service line inside CustomerAppointments.serviceInfo. Costs and discount are Doubles and
     * the duration is an Integer; this class does no arithmetic on them.
     */
    @SuppressWarnings("unused")
    public class ServiceInfo {

        /**
         * The field name differs from its key. The value read from "business_service_id" is
         * exposed as appointmentServiceId, so this annotation must stay when the field is renamed,
         * or the value stops being filled.
         */
        @Expose
        @SerializedName("business_service_id")
        private Integer appointmentServiceId;
        @Expose
        @SerializedName("service_name")
        private String serviceName;
        @Expose
        @SerializedName("service_cost")
        private Double serviceCost;
        @Expose
        @SerializedName("service_product_cost")
        private Double serviceProductCost;
        @Expose
        @SerializedName("service_duration")
        private Integer serviceDuration;
        @Expose
        @SerializedName("service_discount")
        private Double serviceDiscount;

        public Integer getAppointmentServiceId() {
            return appointmentServiceId;
        }

        public void setAppointmentServiceId(Integer appointmentServiceId) {
            this.appointmentServiceId = appointmentServiceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public Double getServiceCost() {
            return serviceCost;
        }

        public void setServiceCost(Double serviceCost) {
            this.serviceCost = serviceCost;
        }

        public Double getServiceProductCost() {
            return serviceProductCost;
        }

        public void setServiceProductCost(Double serviceProductCost) {
            this.serviceProductCost = serviceProductCost;
        }

        public Integer getServiceDuration() {
            return serviceDuration;
        }

        public void setServiceDuration(Integer serviceDuration) {
            this.serviceDuration = serviceDuration;
        }

        public Double getServiceDiscount() {
            return serviceDiscount;
        }

        public void setServiceDiscount(Double serviceDiscount) {
            this.serviceDiscount = serviceDiscount;
        }
    }

    /**
     * Element type of MyAppointments.customerRtAppointment. It has a separate shape from
     * CustomerAppointments: provider, payment, location and package details instead of business
     * and stylist fields.
     */
    @SuppressWarnings("unused")
    public class CustomerRtAppointment {

        /**
         * Same "appointment_id" key as CustomerAppointments, but the two classes share no
         * supertype, so code handling both must read each one separately.
         */
        @Expose
        @SerializedName("appointment_id")
        private Integer appointmentId;
        @Expose
        @SerializedName("service_provider_id")
        private Integer serviceProviderId;
        @Expose
        @SerializedName("service_provider_name")
        private String serviceProviderName;
        @Expose
        @SerializedName("service_provider_phone_prefix")
        private String serviceProviderPhonePrefix;
        @Expose
        @SerializedName("service_provider_phone_no")
        private String serviceProviderPhoneNo;
        /**
         * The status, rated and cancelled values are boxed Integers whose meanings are not defined
         * in this class. Null means the key was absent or null, and unboxing null throws.
         */
        @Expose
        @SerializedName("appointment_status")
        private Integer appointmentStatus;
        @Expose
        @SerializedName("customer_has_rated")
        private Integer customerHasRated;
        @Expose
        @SerializedName("appointment_cancelled_by_customer")
        private Integer appointmentCancelledByCustomer;
        @Expose
        @SerializedName("total_amount")
        private Double totalAmount;
        /**
         * Declared as Object, so Gson picks the runtime type from the JSON token: a string becomes
         * String, a number Double, true or false Boolean, an object a map and an array a list.
         * Callers must check with instanceof before casting.
         */
        @Expose
        @SerializedName("payment_status")
        private Object paymentStatus;
        @Expose
        @SerializedName("payment_id")
        private String paymentId;
        @Expose
        @SerializedName("transaction_id")
        private String transactionId;
        @Expose
        private String city;
        @Expose
        private String state;
        /**
         * Read from "promotional_code". The class has a getter for it but no setter, so only
         * deserialization fills it.
         */
        @Expose
        @SerializedName("promotional_code")
        private String promoCode;
        /**
         * Both admin discount values are kept as Strings. Gson's string reading also accepts a
         * JSON number here and stores its text, so callers must parse it before doing arithmetic.
         */
        @Expose
        @SerializedName("admin_discount")
        private String adminDiscount;
        @Expose
        @SerializedName("admin_discount_fixed_cost")
        private String adminDiscountFixedCost;
        @Expose
        private Double latitude;
        @Expose
        private Double longitude;
        @Expose
        @SerializedName("appointment_type")
        private Integer appointmentType;
        /**
         * All the datetime fields in this class are unparsed strings, like the times in
         * CustomerAppointments.
         */
        @Expose
        @SerializedName("appointment_service_start_datetime")
        private String appointmentServiceStartDatetime;
        @Expose
        @SerializedName("appointment_accepted_datetime")
        private String appointmentAcceptedDatetime;
        @Expose
        @SerializedName("appointment_service_ends_datetime")
        private String appointmentServiceEndsDatetime;
        @Expose
        @SerializedName("identifier")
        private Integer identifier;
        @Expose
        @SerializedName("appointment_service_accepted_for_datetime")
        private String appointmentServiceAcceptedForDatetime;

        /**
         * JSON key "packageInfo", the field name. It starts empty in the declaration, and
         * setPackageInfo replaces the reference rather than filling it.
         */
        @Expose
        private List<PackageInfo> packageInfo = new ArrayList<PackageInfo>();

        public Integer getAppointmentId() {
            return appointmentId;
        }

        public void setAppointmentId(Integer appointmentId) {
            this.appointmentId = appointmentId;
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

        public Double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(Double totalAmount) {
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

        public List<PackageInfo> getPackageInfo() {
            return packageInfo;
        }

        public void setPackageInfo(List<PackageInfo> packageInfo) {
            this.packageInfo = packageInfo;
        }

        public Integer getAppointmentType() {
            return appointmentType;
        }

        public void setAppointmentType(Integer appointmentType) {
            this.appointmentType = appointmentType;
        }

        public String getAppointmentServiceStartDatetime() {
            return appointmentServiceStartDatetime;
        }

        public void setAppointmentServiceStartDatetime(String appointmentServiceStartDatetime) {
            this.appointmentServiceStartDatetime = appointmentServiceStartDatetime;
        }

        public String getAppointmentAcceptedDatetime() {
            return appointmentAcceptedDatetime;
        }

        public void setAppointmentAcceptedDatetime(String appointmentAcceptedDatetime) {
            this.appointmentAcceptedDatetime = appointmentAcceptedDatetime;
        }

        public String getAppointmentServiceEndsDatetime() {
            return appointmentServiceEndsDatetime;
        }

        public void setAppointmentServiceEndsDatetime(String appointmentServiceEndsDatetime) {
            this.appointmentServiceEndsDatetime = appointmentServiceEndsDatetime;
        }

        public Integer getIdentifier() {
            return identifier;
        }

        public String getPromoCode() {
            return promoCode;
        }

        public void setIdentifier(Integer identifier) {
            this.identifier = identifier;
        }

        public String getAppointmentServiceAcceptedForDatetime() {
            return appointmentServiceAcceptedForDatetime;
        }

        public void setAppointmentServiceAcceptedForDatetime(String appointmentServiceAcceptedForDatetime) {
            this.appointmentServiceAcceptedForDatetime = appointmentServiceAcceptedForDatetime;
        }

        public Integer getCustomerHasRated() {
            return customerHasRated;
        }

        public void setCustomerHasRated(Integer customerHasRated) {
            this.customerHasRated = customerHasRated;
        }

        /**
         * The field this reads is declared further down, after these accessors. Declaration order
         * affects neither the accessors nor Gson's key matching.
         */
        public Integer getAppointmentCancelledByAdmin() {
            return appointmentCancelledByAdmin;
        }

        public void setAppointmentCancelledByAdmin(Integer appointmentCancelledByAdmin) {
            this.appointmentCancelledByAdmin = appointmentCancelledByAdmin;
        }

        /**
         * Read from "appointment_cancelled_by_admin". It is boxed like the other flags, so it can
         * be null.
         */
        @Expose
        @SerializedName("appointment_cancelled_by_admin")
        private Integer appointmentCancelledByAdmin;

        public String getAdminDiscount() {
            return adminDiscount;
        }

        public void setAdminDiscount(String adminDiscount) {
            this.adminDiscount = adminDiscount;
        }

        public String getAdminDiscountFixedCost() {
            return adminDiscountFixedCost;
        }

        public void setAdminDiscountFixedCost(String adminDiscountFixedCost) {
            this.adminDiscountFixedCost = adminDiscountFixedCost;
        }
    }

    /**
     * Element type of CustomerRtAppointment.packageInfo. Each field maps one snake_case key to a
     * nullable boxed value.
     */
    @SuppressWarnings("unused")
    public class PackageInfo {
        @Expose
        @SerializedName("package_id")
        private Integer packageId;
        @Expose
        @SerializedName("package_name")
        private String packageName;
        /**
         * Key "package_cost_in_rupees" maps straight onto this Double; nothing in this class
         * converts or rounds it.
         */
        @Expose
        @SerializedName("package_cost_in_rupees")
        private Double packageCostInRupees;
        @Expose
        @SerializedName("package_description")
        private String packageDescription;
        @Expose
        @SerializedName("package_discount")
        private Double packageDiscount;
        /**
         * Discount and tax are stored as given; how they combine with the cost is not computed in
         * this class.
         */
        @Expose
        @SerializedName("package_tax")
        private Double packageTax;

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

        public Double getPackageCostInRupees() {
            return packageCostInRupees;
        }

        public void setPackageCostInRupees(Double packageCostInRupees) {
            this.packageCostInRupees = packageCostInRupees;
        }

        public String getPackageDescription() {
            return packageDescription;
        }

        public void setPackageDescription(String packageDescription) {
            this.packageDescription = packageDescription;
        }

        public Double getPackageDiscount() {
            return packageDiscount;
        }

        public void setPackageDiscount(Double packageDiscount) {
            this.packageDiscount = packageDiscount;
        }

        public Double getPackageTax() {
            return packageTax;
        }

        public void setPackageTax(Double packageTax) {
            this.packageTax = packageTax;
        }
    }
}
