/*
 * Describes the JSON body of a customer-appointments response so that Gson can build a tree of
 * plain objects from it. The root carries a message, a status code and a list of MyAppointments.
 * Each MyAppointments holds three lists of CustomerAppointments and one list of
 * CustomerRtAppointment, and those in turn hold ServiceInfo and PackageInfo lists. Every class is
 * fields with getters and setters: no accessor validates, copies or converts, so callers read
 * exactly what the JSON held, including nulls for missing keys. All nested types are inner,
 * non-static classes of GetMyAppointments, so Java code that creates one needs an enclosing
 * instance.
 */
package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetMyAppointments {

    @Expose
    private String message;
    /**
     * Boxed Integer rather than int, so a missing or null status key reads back as null; unboxing
     * it into an int without a null check throws NullPointerException.
     */
    @Expose
    private Integer status;
    /**
     * Starts as an empty ArrayList, so an object built in Java returns an empty list rather than
     * null before setData is called; a data array in the JSON replaces this reference.
     */
    @Expose
    private List<MyAppointments> data = new ArrayList<MyAppointments>();

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return The status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * @return The data
     */
    public List<MyAppointments> getData() {
        // Returns the stored list itself, not a copy, so adding, removing or sorting entries
        // changes this response object.
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(List<MyAppointments> data) {
        // Stores the reference as given; passing null makes getData return null afterwards.
        this.data = data;
    }


    /**
     * Groups appointments into four lists. The first three share the CustomerAppointments shape
     * and differ only by JSON key, while the fourth uses the separate CustomerRtAppointment shape.
     */
    public class MyAppointments {


        @Expose
        private List<CustomerAppointments> customerPastAppointment = new ArrayList<CustomerAppointments>();
        @Expose
        private List<CustomerAppointments> customerUpcomingAppointment = new ArrayList<CustomerAppointments>();
        @Expose
        private List<CustomerAppointments> customerImmediateAppointment = new ArrayList<CustomerAppointments>();

        /**
         * Its element type differs from the three lists above, so JSON under this key must use
         * CustomerRtAppointment's keys, not those of CustomerAppointments.
         */
        @Expose
        private List<CustomerRtAppointment> customerRtAppointment = new ArrayList<CustomerRtAppointment>();

        /**
         * @return The customerPastAppointment
         */
        public List<CustomerAppointments> getCustomerPastAppointment() {
            // Returns the live list; filtering it in place alters the data held by this object.
            return customerPastAppointment;
        }

        /**
         * @param customerPastAppointment The customerPastAppointment
         */
        public void setCustomerPastAppointment(List<CustomerAppointments> customerPastAppointment) {
            this.customerPastAppointment = customerPastAppointment;
        }

        /**
         * @return The customerUpcomingAppointment
         */
        public List<CustomerAppointments> getCustomerUpcomingAppointment() {
            return customerUpcomingAppointment;
        }

        /**
         * @param customerUpcomingAppointment The customerUpcomingAppointment
         */
        public void setCustomerUpcomingAppointment(List<CustomerAppointments> customerUpcomingAppointment) {
            this.customerUpcomingAppointment = customerUpcomingAppointment;
        }

        /**
         * @return The customerImmediateAppointment
         */
        public List<CustomerAppointments> getCustomerImmediateAppointment() {
            // Same live-list behaviour as the other two CustomerAppointments getters.
            return customerImmediateAppointment;
        }

        /**
         * @param CustomerAppointments The customerImmediateAppointment
         */
        public void setCustomerImmediateAppointment(List<CustomerAppointments> CustomerAppointments) {
            // The parameter is named CustomerAppointments, like the element type, but inside this
            // method the name refers to the list argument, and that reference is what gets stored.
            this.customerImmediateAppointment = CustomerAppointments;
        }

        public List<CustomerRtAppointment> getCustomerRtAppointment() {
            return customerRtAppointment;
        }

        /**
         * Replaces the list reference wholesale; entries from the previous list are not merged in.
         */
        public void setCustomerRtAppointment(List<CustomerRtAppointment> customerRtAppointment) {
            this.customerRtAppointment = customerRtAppointment;
        }
    }

    /**
     * One appointment as sent in each of the three CustomerAppointments lists: times, amount,
     * business details, stylist details and the booked services. Every field is a boxed type,
     * String or list, so any key absent from the JSON can leave that field null.
     */
    public class CustomerAppointments {


        @SerializedName("appointment_id")
        @Expose
        private Integer appointmentId;
        /**
         * Start and end times stay raw strings; nothing here parses them, so the caller decides
         * the format when converting.
         */
        @SerializedName("appointment_start_time")
        @Expose
        private String appointmentStartTime;
        @SerializedName("appointment_end_time")
        @Expose
        private String appointmentEndTime;
        /**
         * Boxed Integer, so an absent appointment_type reads as null; compare with equals or check
         * for null before unboxing.
         */
        @SerializedName("appointment_type")
        @Expose
        private Integer appointmentType;
        /**
         * A Double, so sums use binary floating point: for example 0.1 + 0.2 gives
         * 0.30000000000000004, which matters if callers add totals before display.
         */
        @SerializedName("total_amount")
        @Expose
        private Double totalAmount;
        @SerializedName("business_address")
        @Expose
        private String businessAddress;
        @Expose
        private String business_image;
        /**
         * Kept as an unparsed string next to totalAmount and the ServiceInfo costs; nothing here
         * applies it to an amount.
         */
        @SerializedName("business_currency_type")
        @Expose
        private String businessCurrencyType;
        @SerializedName("business_name")
        @Expose
        private String businessName;
        @SerializedName("business_id")
        @Expose
        private Integer businessId;
        /**
         * Latitude and longitude are separate boxed Doubles and either can be null on its own, so
         * a caller building a map position checks both.
         */
        @SerializedName("business_latitude")
        @Expose
        private Double businessLatitude;
        @SerializedName("business_longitude")
        @Expose
        private Double businessLongitude;
        @SerializedName("business_final_rating")
        @Expose
        private Double businessFinalRating;
        /**
         * Boxed Integer id; null when stylist_id is absent from the JSON.
         */
        @SerializedName("stylist_id")
        @Expose
        private Integer stylistId;
        @SerializedName("stylist_name")
        @Expose
        private String stylistName;
        @SerializedName("stylist_email")
        @Expose
        private String stylistEmail;
        /**
         * Prefix and number arrive as two strings and are stored apart; joining them is left to
         * the caller.
         */
        @SerializedName("stylist_phone_number_prefix")
        @Expose
        private String stylistPhoneNumberPrefix;
        @SerializedName("stylist_phone_number")
        @Expose
        private String stylistPhoneNumber;
        @SerializedName("stylist_image")
        @Expose
        private String stylistImage;
        @Expose
        private List<ServiceInfo> serviceInfo = new ArrayList<ServiceInfo>();

        /**
         * @return The appointmentId
         */
        public Integer getAppointmentId() {
            return appointmentId;
        }

        /**
         * @param appointmentId The appointment_id
         */
        public void setAppointmentId(Integer appointmentId) {
            this.appointmentId = appointmentId;
        }

        /**
         * @return The appointmentStartTime
         */
        public String getAppointmentStartTime() {
            return appointmentStartTime;
        }

        /**
         * @param appointmentStartTime The appointment_start_time
         */
        public void setAppointmentStartTime(String appointmentStartTime) {
            this.appointmentStartTime = appointmentStartTime;
        }

        /**
         * @return The appointmentEndTime
         */
        public String getAppointmentEndTime() {
            return appointmentEndTime;
        }

        /**
         * @param appointmentEndTime The appointment_end_time
         */
        public void setAppointmentEndTime(String appointmentEndTime) {
            this.appointmentEndTime = appointmentEndTime;
        }

        /**
         * @return The totalAmount
         */
        public Double getTotalAmount() {
            // Returns the value as received; no total is recomputed from serviceInfo.
            return totalAmount;
        }

        /**
         * @param totalAmount The total_amount
         */
        public void setTotalAmount(Double totalAmount) {
            this.totalAmount = totalAmount;
        }

        /**
         * @return The businessId
         */
        public Integer getBusinessId() {
            return businessId;
        }

        /**
         * @param businessId The business_id
         */
        public void setBusinessId(Integer businessId) {
            this.businessId = businessId;
        }

        /**
         * @return The businessAddress
         */
        public String getBusinessAddress() {
            return businessAddress;
        }

        /**
         * @param businessAddress The business_address
         */
        public void setBusinessAddress(String businessAddress) {
            this.businessAddress = businessAddress;
        }

        /**
         * @return The businessLatitude
         */
        public Double getBusinessLatitude() {
            return businessLatitude;
        }

        /**
         * @param businessLatitude The business_latitude
         */
        public void setBusinessLatitude(Double businessLatitude) {
            this.businessLatitude = businessLatitude;
        }

        /**
         * @return The businessLongitude
         */
        public Double getBusinessLongitude() {
            return businessLongitude;
        }

        /**
         * @param businessLongitude The business_longitude
         */
        public void setBusinessLongitude(Double businessLongitude) {
            this.businessLongitude = businessLongitude;
        }

        /**
         * @return The businessFinalRating
         */
        public Double getBusinessFinalRating() {
            return businessFinalRating;
        }

        /**
         * @param businessFinalRating The business_final_rating
         */
        public void setBusinessFinalRating(Double businessFinalRating) {
            this.businessFinalRating = businessFinalRating;
        }

        /**
         * @return The stylistId
         */
        public Integer getStylistId() {
            return stylistId;
        }

        /**
         * @param stylistId The stylist_id
         */
        public void setStylistId(Integer stylistId) {
            this.stylistId = stylistId;
        }

        /**
         * @return The stylistName
         */
        public String getStylistName() {
            return stylistName;
        }

        /**
         * @param stylistName The stylist_name
         */
        public void setStylistName(String stylistName) {
            this.stylistName = stylistName;
        }

        /**
         * @return The stylistEmail
         */
        public String getStylistEmail() {
            return stylistEmail;
        }

        /**
         * @param stylistEmail The stylist_email
         */
        public void setStylistEmail(String stylistEmail) {
            this.stylistEmail = stylistEmail;
        }

        /**
         * @return The stylistPhoneNumberPrefix
         */
        public String getStylistPhoneNumberPrefix() {
            return stylistPhoneNumberPrefix;
        }

        /**
         * @param stylistPhoneNumberPrefix The stylist_phone_number_prefix
         */
        public void setStylistPhoneNumberPrefix(String stylistPhoneNumberPrefix) {
            this.stylistPhoneNumberPrefix = stylistPhoneNumberPrefix;
        }

        /**
         * @return The stylistPhoneNumber
         */
        public String getStylistPhoneNumber() {
            return stylistPhoneNumber;
        }

        /**
         * @param stylistPhoneNumber The stylist_phone_number
         */
        public void setStylistPhoneNumber(String stylistPhoneNumber) {
            this.stylistPhoneNumber = stylistPhoneNumber;
        }

        /**
         * Returns the live list held by this appointment, not a copy.
         */
        public List<ServiceInfo> getServiceInfo() {
            return serviceInfo;
        }

        /**
         * Stores the given reference, null included.
         */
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
         * Reads the business_image field, whose setter below keeps the underscore spelling.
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
     * One booked service with its name, cost, product cost, duration and discount.
     */
    public class ServiceInfo {

        @SerializedName("service_name")
        @Expose
        private String serviceName;
        @SerializedName("service_cost")
        @Expose
        private Double serviceCost;
        /**
         * The JSON key business_service_id fills the field named appointmentServiceId, and the
         * accessors follow the field's name; code that reads the raw JSON must look for
         * business_service_id.
         */
        @SerializedName("business_service_id")
        @Expose
        private Integer appointmentServiceId;
        /**
         * Product cost is its own Double beside serviceCost; no method here adds the two.
         */
        @SerializedName("service_product_cost")
        @Expose
        private Double serviceProductCost;
        /**
         * Boxed Integer, null when service_duration is absent.
         */
        @SerializedName("service_duration")
        @Expose
        private Integer serviceDuration;
        /**
         * Discount is stored as received; cost, product cost and discount are never combined in
         * this class, so any net price is computed by the caller.
         */
        @SerializedName("service_discount")
        @Expose
        private Double serviceDiscount;

        /**
         * @return The appointmentServiceId
         */
        public Integer getAppointmentServiceId() {
            return appointmentServiceId;
        }

        /**
         * @param appointmentServiceId The business_service_id
         */
        public void setAppointmentServiceId(Integer appointmentServiceId) {
            this.appointmentServiceId = appointmentServiceId;
        }


        /**
         * @return The serviceName
         */
        public String getServiceName() {
            return serviceName;
        }

        /**
         * @param serviceName The service_name
         */
        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        /**
         * @return The serviceCost
         */
        public Double getServiceCost() {
            return serviceCost;
        }

        /**
         * @param serviceCost The service_cost
         */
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
     * Shape of the entries in customerRtAppointment: a service-provider appointment with status
     * flags, payment fields, location, packages and several date-time strings. Like the other
     * classes it only stores values; no accessor derives one field from another.
     */
    public class CustomerRtAppointment {

        @SerializedName("appointment_id")
        @Expose
        private Integer appointmentId;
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
         * Status as a boxed Integer; null when appointment_status is absent, so unboxing needs a
         * check first.
         */
        @SerializedName("appointment_status")
        @Expose
        private Integer appointmentStatus;
        /**
         * The cancellation and rating markers are Integers, so the JSON carries numbers for them
         * and callers compare against those numbers.
         */
        @SerializedName("appointment_cancelled_by_customer")
        @Expose
        private Integer appointmentCancelledByCustomer;
        @SerializedName("total_amount")
        @Expose
        private Double totalAmount;
        /**
         * Typed as Object, so Gson keeps whatever JSON type arrives: a number becomes a Double, a
         * string a String, an object a map.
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
        @SerializedName("identifier")
        @Expose
        private Integer identifier;
        @Expose
        private String city;
        @Expose
        private String state;
        @Expose
        private Double latitude;
        @Expose
        private Double longitude;
        @Expose
        private List<PackageInfo> packageInfo = new ArrayList<PackageInfo>();
        @SerializedName("appointment_type")
        @Expose
        private Integer appointmentType;
        /**
         * The four date-time values remain unparsed strings, one per stage named by its key.
         */
        @SerializedName("appointment_service_start_datetime")
        @Expose
        private String appointmentServiceStartDatetime;
        @SerializedName("appointment_accepted_datetime")
        @Expose
        private String appointmentAcceptedDatetime;
        @SerializedName("appointment_service_ends_datetime")
        @Expose
        private String appointmentServiceEndsDatetime;
        @SerializedName("appointment_service_accepted_for_datetime")
        @Expose
        private String appointmentServiceAcceptedForDatetime;
        @SerializedName("customer_has_rated")
        @Expose
        private Integer customerHasRated;
        @SerializedName("appointment_cancelled_by_admin")
        @Expose
        private Integer appointmentCancelledByAdmin;
        /**
         * Filled from the JSON key promotional_code; the class declares a getter for it but no
         * setter.
         */
        @SerializedName("promotional_code")
        @Expose
        private String promoCode;

        /**
         * Both admin discount values are Strings while totalAmount is a Double, so callers parse
         * them before any arithmetic.
         */
        @SerializedName("admin_discount")
        @Expose
        private String adminDiscount;
        @SerializedName("admin_discount_fixed_cost")
        @Expose
        private String adminDiscountFixedCost;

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

        /**
         * Returns whatever object Gson built, so callers check with instanceof before casting.
         */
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

        /**
         * Returns the live package list; changes made through it affect this appointment.
         */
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

        /**
         * The only accessor for promoCode; it returns the value as received.
         */
        public String getPromoCode() {
            return promoCode;
        }

        /**
         * Stores the boxed value as given; null is accepted.
         */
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

        public Integer getAppointmentCancelledByAdmin() {
            return appointmentCancelledByAdmin;
        }

        public void setAppointmentCancelledByAdmin(Integer appointmentCancelledByAdmin) {
            this.appointmentCancelledByAdmin = appointmentCancelledByAdmin;
        }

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
     * One package attached to a CustomerRtAppointment: id, name, cost, description, discount and
     * tax.
     */
    public class PackageInfo {

        @SerializedName("package_id")
        @Expose
        private Integer packageId;
        @SerializedName("package_name")
        @Expose
        private String packageName;
        /**
         * Cost is a Double; the field name states the unit.
         */
        @SerializedName("package_cost_in_rupees")
        @Expose
        private Double packageCostInRupees;

        @SerializedName("package_description")
        @Expose
        private String packageDescription;
        @SerializedName("package_discount")
        @Expose
        private Double packageDiscount;
        @SerializedName("package_tax")
        @Expose
        private Double packageTax;

        /**
         * Sets only id, name and cost; description, discount and tax stay null until their setters
         * run. As an inner class it needs an outer object, so Java callers write outer.new
         * PackageInfo(7, "Basic", 499.0), giving packageId 7, packageName "Basic" and
         * packageCostInRupees 499.0.
         */
        public PackageInfo(Integer id, String name, Double cost) {
            packageId = id;
            packageName = name;
            packageCostInRupees = cost;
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

        /**
         * Tax is stored as received and is never applied to the cost here.
         */
        public Double getPackageTax() {
            return packageTax;
        }

        public void setPackageTax(Double packageTax) {
            this.packageTax = packageTax;
        }

    }
}
