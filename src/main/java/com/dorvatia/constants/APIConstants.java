/*
 * Holds the app's shared constants for talking to its backend: host base URLs, relative endpoint
 * paths, JSON and storage key names, user-facing messages, and a few payment, version and timeout
 * values. Every field is declared in an interface, so each is implicitly public, static and final:
 * any class can read it by name or by implementing the interface, and none can be reassigned at
 * run time. Hosts and paths are kept apart, so a full request address comes from joining one base
 * constant with one path constant.
 */
package com.dorvatia.constants;

public interface APIConstants {

    /**
     * BASE_URL_VERSIONING and BASE_URL hold identical text, so either name reaches the same host
     * and port, but they are separate constants and editing one leaves the other unchanged.
     */
    String BASE_URL_VERSIONING = "https://customer.salonhub.example:3000";
    String BASE_URL = "https://customer.salonhub.example:3000";
    /**
     * The booking engine sits on a different host and port from the two bases above, so the same
     * path resolves to a different server depending on which base it is joined to.
     */
    String BASE_URL_BOOKING_ENGINE = "https://booking.salonhub.example:3001";

    int PAYTM_FLAG = 1;

    /**
     * Each path starts with a slash and carries no host, and none of the bases ends with a slash,
     * so plain concatenation gives one separator: BASE_URL + CP_GET_BOOKING_STATUS yields the
     * customer host followed by /get_booking_status.
     */
    String CP_LOGIN_ACCESS_TOKEN_URL = "/customer_access_token_login";
    String CP_GET_DEFAULT_CATEGORIES_SERVICES_URL = "/get_default_category_services";
    String CP_GET_SALON_STYLIST_LIST = "/get_salon_stylist_list";
    /**
     * The plain and _NEW signup, verification and profile paths are different strings, so choosing
     * one name over the other sends the request to a different route.
     */
    String CP_SIGNUP_URL = "/customer_vyomo_signup";
    String CP_VERIFY_SIGNUP_URL = "/verify_sign_up";
    String CP_SIGNUP_URL_NEW = "/customer_vyomo_signup_new";
    String CP_VERIFY_SIGNUP_URL_NEW = "/verify_sign_up_new";
    String CP_RESEND_VERIFICATION_URL = "/resend_verification_code";
    String CP_SAVE_PROFILE_URL_NEW = "/complete_customer_profile_new";
    String CP_GET_ANY_SERVICE_PROVIDER = "/get_any_service_provider_for_appointment";
    String CP_GET_ALL_SERVICE_PROVIDER_FOR_APPOINTMENT = "/get_all_service_provider_for_appointment";
    String CP_GET_PARTICULAR_STYLIST = "/get_one_service_provider_for_appointment";
    String CP_ADD_APPOINTMENT = "/add_appointments";
    String CP_GET_BOOKING_STATUS = "/get_booking_status";
    String CP_GET_MY_APPOINTMENTS = "/customer_upcoming_past_today_appointment";
    String CP_GET_APPOINTMENT_DETAILS = "/get_appointment_details";
    String CP_CANCEL_APPOINTMENT = "/cancel_appointment";
    String CP_GET_NOTIFICATIONS = "/get_notification";
    String CP_STYLIST_PROFILE = "/get_stylist_profile_info";
    String CP_DELETE_NOTIFICATION = "/delete_notification";
    String CP_SET_STYLIST_REVIEW = "/set_stylist_reviews_and_rating";
    String CP_CURRENT_PROMOTIONS = "/get_current_promotions";
    String CP_BUSINESS_PROFILE = "/get_business_profile_info";
    String CP_GET_BUSINESS_ON_SERVICES_URL = "/get_business_on_services";
    String CP_GET_NEAREST_SALONS = "/get_nearest_salon_list";
    String CP_GET_BUSINESS_SERVICES_FROM_SERVICE_IDS = "/get_business_services_from_service_ids";
    String CP_APPLY_PROMO_CODE = "/verify_promotional_code";
    String CP_APP_VERSIONING = "/get_app_versions";
    String CP_GET_MY_APPOINTMENTS_V2 = "/customer_upcoming_past_today_appointment_v2";
    String CP_MAKE_APPOINTMENT_PAYMENT = "/make_appointment_payment";
    String CP_RESCHEDULE_APPOINTMENT = "/reschedule_appointment";
    String CP_SAVE_PROFILE_URL = "/complete_customer_profile";
    String CP_CANCEL_APPOINTMENT_BOOK_LATER = "/cancel_appointment_event_book_later";
    String CP_GET_NEAREST_STYLIST_ONLY = "/get_nearby_stylists_only";
    String CP_GET_NEAREST_STYLIST = "/get_nearby_stylists";
    String CP_SUBMIT_BOOKING_STYLIST = "/submit_booking_request";
    /**
     * CP_CANCEL_APPOINTMENT_STYLIST has the same value as CP_CANCEL_APPOINTMENT, so both names
     * request the same route.
     */
    String CP_CANCEL_APPOINTMENT_STYLIST = "/cancel_appointment";
    String CP_STANDARD_CANCELLATION_REASON = "/get_cancellation_standard_reason";
    String CP_RATING_STYLIST = "/set_rt_stylist_reviews_and_rating";
    String CP_SEARCH_FOR_CUSTOM_SERVICE = "/search_for_custom_service";
    String CREATE_BOOKING_REQUEST = "/create_booking_request";
    String CREATE_PAYTM_APPOINTMENT = "/create_paytm_appointment";
    String GET_ARTICLES = "/get_articles";
    String GET_LOW_RATING_STANDARD_REASON = "/get_low_rating_standard_reason";
    /**
     * APPLY_PROMO_CODE differs from CP_APPLY_PROMO_CODE only by the _v1 suffix; they name two
     * separate routes.
     */
    String APPLY_PROMO_CODE = "/verify_promotional_code_v1";
    String REMOVE_PROMO = "/remove_promotional_code_v1";

    String INTERNET_CHECK_MESSAGE = "Please Check Your Internet Connection";

    /**
     * The plain and M-prefixed location keys are distinct strings, so a value stored under
     * latitude is not found under mlatitude; the city and state pairs below behave the same way.
     */
    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String MLATITUDE = "mlatitude";
    String MLONGITUDE = "mlongitude";

    String CITY = "city";
    String MCITY = "mcity";
    String MSTATE = "mstate";
    String STATE = "state";

    /**
     * JSON_STATUS and STATUS both equal "status", so either constant reads the same field.
     */
    String JSON_STATUS = "status";
    String JSON_MESSAGE = "message";

    String PAYMENT_MODE_INITIALIZE = "/payment_mode_initialize";
    String PENDING_PAYMENT_PAYTM_AFTER_SUCCESS = "/pending_payment_paytm_after_success";
    String INITIATE_PENDING_PAYMENT = "/initiate_pending_payment";
    // from Google

    String OUT_JSON = "/json";
    /**
     * Joined in the order PLACES_API_BASE, TYPE_AUTOCOMPLETE, OUT_JSON, these give the Places
     * autocomplete path ending in /place/autocomplete/json.
     */
    String TYPE_AUTOCOMPLETE = "/autocomplete";

    // Tag for profile data
    String CUSTOMER_FIRST_NAME = "customer_first_name";
    /**
     * CUSTOMER_FULL_NAME and CUSTOMER_ID contain spaces and capitals, unlike the snake_case keys
     * around them, so they only match entries written with exactly that spelling.
     */
    String CUSTOMER_LAST_NAME = "customer_last_name";
    String CUSTOMER_FULL_NAME = "Full name";
    String EMAIL = "email";
    String ANNIVERSARY = "customer_aniversary";
    String BIRTHDAY = "customer_birth_day";
    String CUSTOMER_GENDER = "customer_gender";
    String DEVICE_TYPE = "device_type";
    String CUSTOMER_PHONE = "customer_phone_no";
    String CUSTOMER_PHONE_PREFIX = "customer_phone_no_prefix";
    String CUSTOMER_ID = "Customer id";
    String DEVICE_TOKEN = "device_token";
    String ACCESS_TOKEN = "access_token";
    String VERIFICATION_TOKEN = "verification_token";
    String FAILURE = "Please Try Again Later.";
    String RESENT_CALL = "Please wait for a phone call.";
    String RESENT_VERIFICATION = "Verification Code Sent...";

    String STATUS = "status";

    String BUSINESS_ID = "business_id";
    String INDUSTRY_TYPE_ID = "Retail108";

    String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";

    String SAVING_PROFILE_MESSAGE = "Saving Profile...";
    String LOGGING_MESSAGE = "Logging in...";


    // Constants specific to Booking History in Api
    String APPOINTMENT_ID = "appointment_id";
    /**
     * Local and UTC start and end times use separate keys, so reading one pair never returns the
     * other.
     */
    String STYLIST_IMAGE_URL = "stylist_image";
    String APPOINTMENT_START_TIME = "appointment_start_time";
    String APPOINTMENT_END_TIME = "appointment_end_time";
    String UTC_APPOINTMENT_START_TIME = "utc_appointment_start_time";
    String UTC_APPOINTMENT_END_TIME = "utc_appointment_end_time";
    String STYLIST_NAME = "stylist_name";
    String SERVICE_NAME = "service_name";
    String STYLIST_NUM = "stylist_num";

    // Constants Specific to Booking Receipt Add Appointment Api
    String SERVICE_IDS = "service_ids";
    /**
     * The plural SERVICE_IDS and BUSINESS_SERVICE_IDS keys are distinct from the singular
     * BUSINESS_SERVICE_ID, so list-valued and single-valued fields do not collide.
     */
    String SERVICE_PROVIDER_ID = "service_provider_id";
    String BUSINESS_SERVICE_IDS = "business_service_ids";
    String RECURRING_STATUS = "recurring_status";
    String TOTAL_AMOUNT = "total_amount";
    String TAX = "tax";
    String SERVICE_DISCOUNTS = "service_discounts";
    String BUSINESS_SERVICE_ID = "business_service_id";
    String STYLIST_ID = "stylist_id";
    String COST = "cost";
    String DISCOUNT = "discount";
    String DURATION = "duration";
    String REVIEW_TEXT = "review_text";
    String RATING_VALUE = "rating_value";
    String NOTES = "notes";
    String RECURRING_WEEK = "recurring_week";
    String RECURRING_TIMES = "recurring_time";

    String TITLE = "title";
    String IMAGE_URL = "image_url";

    //Api response constants
    String JSON_DATA = "data";

    //Apply Promo code constants
    String FLAG = "flag";


    // TODO: *** Change App version according to current Live Version ***
    int CURRENT_APP_VERSION = 427;

    String PRODUCT_COST = "product_cost";
    String PACKAGE_PRICE = "package_price";
    String REQUEST_ID = "request_id";
    /**
     * IMAGE_FLAG contains a space and differs from the "flag" key, so it cannot be used to read
     * that field.
     */
    String IMAGE_FLAG = "image flag";


    // Paytm Constants
    String PAYTM_MERCHANT_ID = "YOUR_PAYTM_MERCHANT_ID";
    String PAYTM_WEBSITE_NAME = "VYOMwap";

    String TRANSACTION_ID = "transaction_id";

    String PROFILE_IMAGE= "profile_image";
    /**
     * FLAG_PROFILE_PIC has the same value as FLAG, so both read or write the same "flag" field.
     */
    String FLAG_PROFILE_PIC = "flag";

    int CONNECTION_TIMEOUT_PAYPAL = 10000;
}
