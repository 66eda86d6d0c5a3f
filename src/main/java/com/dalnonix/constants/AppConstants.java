/*
 * Holds the app's shared constant values: a unit conversion factor, date and time format patterns,
 * string keys for passing values between screens, user-facing messages, and integer codes for
 * payment modes, statuses, push flags, request codes, sort types and screen indices. Every field
 * of an interface is implicitly public, static and final, so any class that implements or
 * references the interface reads the same value. Many codes are compared only by number, so each
 * group's values must stay distinct within that group.
 */
package com.dalnonix.constants;

public interface AppConstants {
    /**
     * Multiply a mile figure by this factor to get kilometres: 5 miles × 1.6 = 8.0, shown as "8.0
     * km" when DISTANCE_UNIT is appended.
     */
    double MILE_TO_KM_CONVERSION = 1.6;
    String DELIMITER = ",";
    String DISTANCE_UNIT = " km";
    String PERCENTAGE_SYMBOL = " %";
    /**
     * Patterns use SimpleDateFormat-style letters, where MMM is the abbreviated month name and dd
     * is a zero-padded day, so "dd MMM yyyy" gives something like "05 Mar 2021".
     */
    String DD_MMM_YYYY = "dd MMM yyyy";
    String MMM_D_YYYY = "MMM d, yyyy";
    String MMM_D_YYYY_HH_MM_A = "MMM d, yyyy hh:mm a";
    String MINUTES = " min ";
    String FOR = " for ";
    /**
     * Each key string is matched exactly, spaces and case included, so the code that stores a
     * value and the code that reads it must use the same constant.
     */
    String ON_GOING_KEY = "ongoing appointment";
    String REVIEW_KEY = "review pending";
    String NOTIFICATION_ID_KEY = "notification id";
    String ADDRESS_KEY = "salon address";
    String CUSTOMER_LOCATION_KEY = "salon location";
    String DATE_AND_TIME_KEY = "Date and Time";
    String CURRENCY_KEY = "currency";
    /**
     * Capital H is the 0–23 hour and lowercase h is the 1–12 hour paired with the a marker, so
     * 14:05 formats as "14:05" here and as "2:05 PM" under HH_MM_A.
     */
    String HH_MM = "H:mm";
    String HH_MM_A = "h:mm a";
    String YYYY_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
    String YYYY_MM_dd = "yyyy-MM-dd";
    String SERVICES_KEY = "selected services";
    String SERVICES_IDS_LIST_KEY = "selected service ids";
    String STYLIST_KEY = "stylist";
    String STYLIST_IMAGE_KEY = "stylist image";
    String TOTAL_AMOUNT_KEY = "total amount to be paid";
    String APPOINTMENT_COMPLETION_STATUS_KEY = "appointment completion status key";
    String APPOINTMENT_KEY = "appointment key";
    String SALON_KEY = "Salon";
    String SALON = "Salon";
    String BOOKING_ADDRESS = "booking_address";
    String BOOKING_REQUEST_ID = "booking_request_id";


    /**
     * Category titles are compared as exact display text, including the ampersands.
     */
    String sHairCare = "Hair Care";
    String sFaceCare = "Face Care";
    String sHandsFeet = "Hands & Feet";
    String sBridal = "Bridal";
    String sMenSalons = "Men Salons";
    String sSpaMassage = "Spa & Massage";

    String sPhotoStudio = "Photo Studio";
    String sClinics = "Clinics";
    String sTattoo = "Tattoo";

    String sPrivacyPolicy = "Privacy Policy";
    String sTermsCondition = "Terms Of Services";
    String sAcupuncture = "Acupuncture & Reiki";
    String sFitness = "Fitness";
    String sBodyPiercing = "Body Piercing";
    String sDoorStepService = "Doorstep Services";


    String NOTIFICATION_KEY = "push notification";
    String PROFILE_KEY = "Profile";
    String categoryList = "CATEGORY_LIST";
    String salonList = "SALON_LIST";
    String appointmentEvent = "APPOINTMENT_EVENT";
    String CUSTOM_SEARCH = "custom services";

    //Not found items on Booking page
    String N0PROMOTIONSMSG = "Sorry! No deals in your area :(";
    String NOALACARTESERVICESMSG = "No services in your area. Please checkout our deals!";
    String NOPAKCAGESMSG = "No services in your area. Please checkout our deals!";

    String API_NOT_CONNECTED = "API not connected";
    String SOMETHING_WENT_WRONG = "Something went wrong";
    /**
     * A value of 0 chooses any one provider and 1 chooses all of them.
     */
    int ANY_SERVICE_PROVIDER = 0;
    int ALL_SERVICE_PROVIDERS = 1;
    String PAYMENT_KEY = "Payment";

    //Payment Mode
    int PAY_BY_CASH = 1;
    int PAY_BY_PAY_PAL = 2;
    /**
     * The PAYMENT_BY_* codes are numbered separately from the PAY_BY_* codes: card is 2 and cash
     * is 3 here, while PAY_BY_CASH above is 1.
     */
    int PAYMENT_BY_CARD = 2;
    int PAYMENT_BY_CASH = 3;
    /**
     * Request codes 2345, 4352, 200, 100, 1000 and 901 are all different, so a shared result
     * handler can tell apart which request returned.
     */
    int PAYMENT_REQUEST_CODE = 2345;
    int APPOINTMENT_ALREADY_CREATED_CODE = 726;
    int PAYTM_PAYMENT_INITIATED_CODE = 728;
    /**
     * The 0/1 and 1/2 flag pairs below use different bases, so a review flag of 1 means pending
     * while a completion status of 1 means complete.
     */
    int APPOINTMENT_NOT_CANCELLED = 0;

    int APPOINTMENT_INCOMPLETE = 0;
    int APPOINTMENT_COMPLETE = 1;

    int REVIEW_PENDING = 1;
    int REVIEW_NOT_PENDING = 2;

    int ANDROID = 1;

    //Payment Confirm Type for partial or full
    int PAYMENT_PENDING = 1;
    /**
     * Booking request statuses follow: 0 is confirmed, 1 is pending and 2 is declined.
     */
    int PAYMENT_NOT_PENDING = 0;

    //Booking request status
    int REQUEST_CONFIRMED = 0;
    int REQUEST_PENDING = 1;
    int REQUEST_DECLINED = 2;
    String PAST_APPOINTMENT = "Appointment cannot be in the past.";


    String NEARBY_SALONS = "Fetching Nearby Salons";
    String FETCHING_YOUR_APPOINTMENTS = "Fetching your appointments, please wait.";
    String FETCHING_STYLIST_PROFILE = "Fetching Stylist Profile";
    String FETCHING_SERVICE_PROVIDER = "Please wait while we fetch stylist for you.";
    String FETCHING_SALON_PROFILE = "Fetching salon profile.";
    String APPOINTMENT_CANCELLED = "Appointment is cancelled by admin.";

    String ACCESS_TOKEN_EXPIRE_MSG = "Access token is invalid. Please sign up again.";
    String INVALID_PHONE = "Please Check your phone no. unable to send OTP...";
    String SIGNING_UP = "Signing you up. Please wait.";
    String VERIFYING = "Verifying, please wait.";
    String SUBMITTING_YOUR_RESPONSE = "Submitting your response. Please wait.";
    String EMPTY_PHONE = "Please Enter correct Phone Number";
    String EMPTY_VERIFICATION_CODE = "Please Enter verification code";
    String EMPTY_FIRST_NAME = "Please Enter First Name";
    String EMPTY_LAST_NAME = "Please Enter Last Name";
    String EMPTY_GENDER = "Please Select your gender";
    String EMPTY_CHECKBOX = "Please accept terms of conditions";
    String APP_UPDATE_MESSAGE = "A newer version of Glamly is available on Play Store.\nPlease update. ";
    String WARNING_EMPTY_PROFILE_PIC = "Are you sure to sign up without profile pic?";

    String APPROPRIATE_LOCATION_MESSAGE = "Please Select Appropriate Location.";
    String APPROPRIATE_LOCATION_MESSAGE_ERROR = "Please Select Appropriate Location.";
    String DATE_NOT_SELECTED = "Please select a date and time.";
    String RESENDING_VERIFICATION_CODE = "Resending verification code.";
    String EXITMSG = "Are you sure you want to exit?";
    String ADDING_APPOINTMENT = "Adding Appointment. Please wait.";
    String PLEASE_WAIT = "Please wait.";

    //Push notification Flags for Customer
    int PAYMENT_CONFIRMED_PUSH_FOR_CUSTOMER = 12;
    /**
     * The push notification flags for customers (12, 14, 19, 6, 21, 8, 9, 11, 5) are all distinct,
     * so one switch on the incoming flag can route each kind.
     */
    int APPOINTMENT_ACCEPTANCE_PUSH_FOR_CUSTOMER = 14;
    int APPOINTMENT_DECLINED_PUSH_FOR_CUSTOMER = 19;
    int CANCEL_APPOINTMENT_PUSH_FOR_CUSTOMER = 6;
    int PROMOTION_PUSH_FOR_CUSTOMER = 21;
    int ADD_APPOINTMENT_PUSH_FOR_CUSTOMER = 8;
    int EDIT_APPOINTMENT_PUSH_FOR_CUSTOMER = 9;
    int MAKE_APPOINTMENT_PAYMENT_FOR_CUSTOMER = 11;
    int ADD_APPOINTMENT_FROM_CUSTOMER = 5;

    String APP_VERSION = "app_version";

    //time buffers are in minutes
    int RESCHEDULE_BUFFER_MINUTES = 60;
    /**
     * 24 × 60 = 1440 minutes, which is one day before the appointment, while rescheduling needs
     * only 60 minutes.
     */
    int CANCEL_BUFFER_MINUTES = 24 * 60;

    int RT_APPOINTMENT_STOP = 901;
    String RT_APPOINTMENT_ID_TO_RATE = "appointment_id_to_rate";
    String RT_APPOINTMENT_TO_RATE_STYLIST_NAME = "stylist_name";
    String RT_APPOINTMENT_TO_RATE_COST = "package_price";


    //To check promo applied or not
    String PROMO_APPLIED = "  Promo code successfully applied.";

    int DEFAULT = 0;
    int SCAN_REQUEST_CODE = 4352;

    //Sort type titles
    String TITLES[] =
            {
                    "Price",
                    "Distance",
                    "Rating"
            };
    /**
     * Each sort type value is its title's index in TITLES: 0 is Price, 1 is Distance and 2 is
     * Rating, so TITLES[SORT_TYPE_RATE] is "Rating". Reordering either the array or these numbers
     * breaks the match.
     */
    int SORT_TYPE_RATE = 2;
    int SORT_TYPE_PRICE = 0;
    int SORT_TYPE_DISTANCE = 1;

    /**
     * These are screen indices 0–4, with PROFILE as index 0 even though it is listed last.
     */
    int SEARCH_OR_BOOK = 1;
    int MY_APPOINTMENTS = 2;
    int NOTIFICATIONS = 3;
    int PAYMENT_OPTIONS = 4;
    int PROFILE = 0;


    /**
     * The dialog sizes are fractions of a dimension, so 0.85 and 0.28 of 1000 pixels give 850 and
     * 280. They are boxed Doubles and are unboxed when used in arithmetic.
     */
    Double confirmationDialogDefaultWidth = 0.85;
    Double confirmationDialogDefaultHeight = 0.28;
    Double verificationDialogDefaultWidth = 0.85;
    Double verificationDialogDefaultHeight = 0.30;

    String LATLNG_KEY = "latlng";
    String CUSTOMER_LAT_LNG_KEY = "customer latlng";
    String LOCATION_CHECK_MSG = "Please enable Location Services to proceed.";
    String ERROR_PACKAGE_API_CALL = "Oops! Something went wrong. Please try again.";

    String TAG = "Glamly - CP";
    int SPLASH_TIME_OUT = 0;
    String SHARED_PREFERENCES = "shared preference";

    /**
     * The font paths are relative file paths that are looked up when a typeface is loaded.
     */
    String RALEWAY_BOLD = "fonts/RalewaySemiBold.ttf";
    String RALEWAY_REGULAR = "fonts/RalewayRegular.ttf";

    /**
     * These two flags form their own numbering, apart from the push notification flags above.
     */
    int BEFORE_APPOINTMENT_REMINDER_FLAG = 1;
    int ADD_APPOINTMENT_FROM_MANAGER_FLAG = 2;
    String VYOMOCATEGORIESFRAGMENT = "vyomo_categories_fragment";
    String SELECTION_MODE = "selection";
    String LOCATION = "location";
    int REQUEST_GALLERY = 200;
    int REQUEST_CAMERA = 100;
    String USER_IMAGE_NAME = "userImage.jpg";
    String FACEBOOK_PAGE = "facebook url";
    String TWITTER_USERNAME = "twitter url";
    String BUSINESS_WEBSITE = "business url";
    String SHARE_TEXT = "I've just found Legendary Salons and Spas collection on #Glamly. http://www.glamly.example/";
    String DOORSTEP = "Doorstep";
    String ADVERT_FLAG = "advert_flag";
    String ARTICLE_FLAG = "article_id";
    String ADDRESS_ID_KEY = "address_id";

    int CUSTOMER_ADDRESS_REQUESTCODE = 1000;

} // Interface ends here
