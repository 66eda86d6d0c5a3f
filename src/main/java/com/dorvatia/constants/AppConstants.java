/*
 * Holds the app's shared constants in one interface: user-facing messages, pattern strings for
 * dates and times, keys for passing or storing values, request codes, and integer codes for
 * statuses, push types and payment modes. Classes can read them as AppConstants.X, or implement
 * the interface and use the names directly. Values are compared by content, so changing a string
 * or number alters every place that reads or matches it.
 */
package com.dorvatia.constants;

/**
 * Every field here is implicitly public, static and final, so each one is a fixed constant with no
 * instance state.
 */
public interface AppConstants {

    String TAG = "Vyomo - CP";
    String LATLNG_KEY = "latlng";

    int SPLASH_TIME_OUT = 0;




    int SEARCH_OR_BOOK = 1;
    String EXITMSG = "Are you sure you want to exit?";

    //Booking Selection dialog
    String SELECTION_MODE = "selection";

    // for edit profile

    String WARNING_EMPTY_PROFILE_PIC = "Are you sure to sign up without profile pic?";

    //signup

    String VERIFYING = "Verifying, please wait.";
    String SIGNING_UP = "Signing you up. Please wait.";
    String FETCHING_SALON_PROFILE = "Fetching salon profile.";
    String RESENDING_VERIFICATION_CODE = "Resending verification code.";

    //service provider selection
    String FETCHING_SERVICE_PROVIDER = "Please wait while we fetch stylist for you.";
    String FETCHING_STYLIST_PROFILE = "Fetching Stylist Profile";

    //booking Receipt Activity

    String ADDING_APPOINTMENT = "Adding Appointment. Please wait.";


    //My bookings Activity

    String FETCHING_YOUR_APPOINTMENTS = "Fetching your appointments, please wait.";

    //Booking Receipt

    String PLEASE_WAIT = "Please wait.";
    String SUBMITTING_YOUR_RESPONSE = "Submitting your response. Please wait.";


    /**
     * Each push type in this group has a different number, so a switch on the push type can branch
     * on these values without clashes.
     */
    int EDIT_APPOINTMENT_PUSH_FOR_CUSTOMER = 9;
    int ADD_APPOINTMENT_PUSH_FOR_CUSTOMER = 8;
    int CANCEL_APPOINTMENT_PUSH_FOR_CUSTOMER = 6;
    int MAKE_APPOINTMENT_PAYMENT_FOR_CUSTOMER = 11;
    int PAYMENT_CONFIRMED_PUSH_FOR_CUSTOMER = 12;
    int APPOINTMENT_ACCEPTANCE_PUSH_FOR_CUSTOMER = 14;
    int APPOINTMENT_DECLINED_PUSH_FOR_CUSTOMER = 19;
    int PROMOTION_PUSH_FOR_CUSTOMER = 21;

    int ADD_APPOINTMENT_FROM_MANAGER_FLAG = 2;
    int ADD_APPOINTMENT_FROM_CUSTOMER = 5;


    //date and time
    String DATE_AND_TIME_KEY = "Date and Time";
    /**
     * These patterns follow SimpleDateFormat letters, where case matters: MM is month and mm is
     * minute, HH is the 24-hour hour and hh the 12-hour hour.
     */
    String DD_MMM_YYYY = "dd MMM yyyy";
    /**
     * With "h:mm a", 14:05 prints as "2:05 PM" and 9:05 prints as "9:05 AM", with no leading zero;
     * "hh" below pads it to "09:05 AM".
     */
    String HH_MM_A = "h:mm a";

    String MMM_D_YYYY_HH_MM_A = "MMM d, yyyy hh:mm a";
    String MMM_D_YYYY = "MMM d, yyyy";
    String YYYY_MM_dd = "yyyy-MM-dd";
    String YYYY_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
    /**
     * "H:mm" is the 24-hour clock with no padding, so 9:05 prints as "9:05" and 21:05 as "21:05".
     */
    String HH_MM = "H:mm";

    String DATE_NOT_SELECTED = "Please select a date and time.";

    //Salon Details
    String SALON = "Salon";
    String CURRENCY_KEY = "currency";
    /**
     * The spaces around the word let it go straight after a number: "30" + MINUTES gives "30 min
     * ".
     */
    String MINUTES = " min ";
    String NOTIFICATION_KEY = "push notification";
    String STYLIST_IMAGE_KEY = "stylist image";
    /**
     * Holds the same text, "Salon", as SALON above, so the two would collide if both were used as
     * keys in the same map or bundle.
     */
    String SALON_KEY = "Salon";
    String PAYMENT_KEY = "Payment";
    String PROFILE_KEY = "Profile";
    String STYLIST_KEY = "stylist";
    String SERVICES_KEY = "selected services";
    String SERVICES_IDS_LIST_KEY = "selected service ids";
    String TOTAL_AMOUNT_KEY = "total amount to be paid";
    String APPOINTMENT_KEY = "appointment key";
    String CUSTOMER_LOCATION_KEY = "salon location";
    String CUSTOMER_LAT_LNG_KEY = "customer latlng";
    String APPOINTMENT_COMPLETION_STATUS_KEY = "appointment completion status key";
    String NOTIFICATION_ID_KEY = "notification id";

    String BUSINESS_WEBSITE = "business url";
    String SHARED_PREFERENCES = "shared preference";

    String FACEBOOK_PAGE = "facebook url";
    String TWITTER_USERNAME = "twitter url";

    String ARTICLE_FLAG = "article_id";

    String SHARE_TEXT = "I've just found Legendary Salons and Spas collection on #Vyomo. http://www.salonhub.example/";

    int DEFAULT = 0;

    String VYOMOCATEGORIESFRAGMENT = "vyomo_categories_fragment";

    /**
     * The array order must match the SORT_TYPE values below, since TITLES[SORT_TYPE_DISTANCE] is
     * TITLES[1], which is "Distance".
     */
    String[] TITLES = {"Price", "Distance", "Rating"};
    int SORT_TYPE_PRICE = 0;
    int SORT_TYPE_DISTANCE = 1;
    int SORT_TYPE_RATE = 2;

    String LOCATION = "location";

    // *** Dialog Fragment *** //
    Double confirmationDialogDefaultWidth = 0.85;
    Double confirmationDialogDefaultHeight = 0.28;

    Double verificationDialogDefaultWidth = 0.85;
    Double verificationDialogDefaultHeight = 0.3;

    /**
     * The request codes in this interface (100, 200, 901, 1000, 2345, 4352) are all different, so
     * a result handler can tell their replies apart.
     */
    int REQUEST_CAMERA = 100;
    int REQUEST_GALLERY = 200;
    String USER_IMAGE_NAME = "userImage.jpg";
    int ANDROID = 1;
    int REQUEST_PENDING = 1;
    /**
     * Confirmed is 0, pending 1 and declined 2; DEFAULT and PROFILE are also 0, so compare a
     * status only with constants from its own group.
     */
    int REQUEST_CONFIRMED = 0;
    int REQUEST_DECLINED = 2;

    int ALL_SERVICE_PROVIDERS = 1;
    int ANY_SERVICE_PROVIDER = 0;
    /**
     * The menu indices in this group are 0, 2, 3 and 4; no constant here uses 1.
     */
    int PROFILE = 0;
    int NOTIFICATIONS = 3;
    int PAYMENT_OPTIONS = 4;

    int MY_APPOINTMENTS = 2;

    int APPOINTMENT_INCOMPLETE = 0;
    int APPOINTMENT_COMPLETE = 1;


    int APPOINTMENT_ALREADY_CREATED_CODE = 726;
    int PAYTM_PAYMENT_INITIATED_CODE = 728;

    String RALEWAY_BOLD = "fonts/RalewaySemiBold.ttf";
    String RALEWAY_REGULAR = "fonts/RalewayRegular.ttf";
    /**
     * For joining or splitting lists, e.g. "a,b,c" splits into three items.
     */
    String DELIMITER = ",";

    String INVALID_PHONE = "Please Check your phone no. unable to send OTP...";
    String EMPTY_VERIFICATION_CODE = "Please Enter verification code";
    String EMPTY_FIRST_NAME = "Please Enter First Name";
    String EMPTY_LAST_NAME = "Please Enter Last Name";
    String EMPTY_PHONE = "Please Enter correct Phone Number";
    String EMPTY_GENDER = "Please Select your gender";
    String EMPTY_CHECKBOX = "Please accept terms of conditions";
    String PAST_APPOINTMENT = "Appointment cannot be in the past.";

    int RT_APPOINTMENT_STOP = 901;
    int SCAN_REQUEST_CODE = 4352;
    int BEFORE_APPOINTMENT_REMINDER_FLAG = 1;


    //booking search

    String FOR = " for ";

    String sSpaMassage = "Spa & Massage";
    String sHairCare = "Hair Care";
    String sBridal = "Bridal";
    String sFaceCare = "Face Care";
    String sHandsFeet = "Hands & Feet";
    String sPhotoStudio = "Photo Studio";
    String sBodyPiercing = "Body Piercing";
    String sFitness = "Fitness";
    String sClinics = "Clinics";
    String sDoorStepService = "Doorstep Services";
    String sTattoo = "Tattoo";
    String sMenSalons = "Men Salons";
    String sAcupuncture = "Acupuncture & Reiki";
    String sPrivacyPolicy = "Privacy Policy";
    String sTermsCondition = "Terms Of Services";
    String appointmentEvent = "APPOINTMENT_EVENT";
    String salonList = "SALON_LIST";
    String categoryList = "CATEGORY_LIST";




    String RT_APPOINTMENT_ID_TO_RATE = "appointment_id_to_rate";
    String RT_APPOINTMENT_TO_RATE_COST = "package_price";
    String RT_APPOINTMENT_TO_RATE_STYLIST_NAME = "stylist_name";
    String DOORSTEP = "Doorstep";

    String ADVERT_FLAG = "advert_flag";

    // API Constants

    String ACCESS_TOKEN_EXPIRE_MSG = "Access token is invalid. Please sign up again.";

    String API_NOT_CONNECTED = "API not connected";

    String APPROPRIATE_LOCATION_MESSAGE = "Please Select Appropriate Location.";
    String APPROPRIATE_LOCATION_MESSAGE_ERROR = "Please Select Appropriate Location.";

    // App Version Control

    String APP_VERSION = "app_version";
    /**
     * The \n puts "Please update." on its own line when the message is shown.
     */
    String APP_UPDATE_MESSAGE = "A newer version of Vyomo is available on Play Store.\nPlease update. ";

    int PAYMENT_BY_CARD = 2;
    /**
     * This pair uses 2 for card and 3 for cash, while PAY_BY_CASH further down is 1, so cash has
     * two codings that must not be mixed.
     */
    int PAYMENT_BY_CASH = 3;
    String DISTANCE_UNIT = " km";
    String PERCENTAGE_SYMBOL = " %";

    /**
     * Computed at compile time as 1440 minutes, which is one day; rescheduling uses 60 minutes,
     * which is one hour.
     */
    int CANCEL_BUFFER_MINUTES = 24 * 60;
    int RESCHEDULE_BUFFER_MINUTES = 60;

    String APPOINTMENT_CANCELLED = "Appointment is cancelled by admin.";
    int APPOINTMENT_NOT_CANCELLED = 0;

    // Custom Service Search Constants

    String CUSTOM_SEARCH = "custom services";

    String SOMETHING_WENT_WRONG = "Something went wrong";

    // Payment statuses

    int PAYMENT_PENDING = 1;
    int PAYMENT_NOT_PENDING = 0;

    String REVIEW_KEY = "review pending";
    int REVIEW_PENDING = 1;
    int REVIEW_NOT_PENDING = 2;

    String ON_GOING_KEY = "ongoing appointment";
    /**
     * Uses 1.6 as an approximation of the standard 1.609 factor, e.g. 5 miles × 1.6 = 8.0 km.
     */
    double MILE_TO_KM_CONVERSION = 1.6;

    // Promotions

    String PROMO_APPLIED = "  Promo code successfully applied.";

    String NOPAKCAGESMSG = "No services in your area. Please checkout our deals!";
    String N0PROMOTIONSMSG = "Sorry! No deals in your area :(";
    String NOALACARTESERVICESMSG = "No services in your area. Please checkout our deals!";


    String ERROR_PACKAGE_API_CALL = "Oops! Something went wrong. Please try again.";

    int CUSTOMER_ADDRESS_REQUESTCODE = 1000;

    String NEARBY_SALONS = "Fetching Nearby Salons";
    String LOCATION_CHECK_MSG = "Please enable Location Services to proceed.";

    String ADDRESS_KEY = "salon address";

    // Paypal Request Codes

    int PAYMENT_REQUEST_CODE = 2345;

    int PAY_BY_CASH = 1;
    int PAY_BY_PAY_PAL = 2;

    String BOOKING_REQUEST_ID = "booking_request_id";
    String BOOKING_ADDRESS = "booking_address";
}
