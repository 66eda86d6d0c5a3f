/*
 * Declares the HTTP calls the app makes to its server as a Retrofit 1 interface. A RestAdapter
 * turns each method into one request whose path is the @POST or @GET value. Each method returns
 * nothing and hands the converted response to the Callback passed last, typed with the model class
 * the body is parsed into. Most calls are form-urlencoded posts that send access_token first, then
 * their own fields. Three send multipart bodies so a profile image file can go with the text
 * parts, and two issue GET requests with query strings. No state is held here, so any order
 * between calls is up to the callers.
 */
package com.dorvatia.retrofit;

import com.dorvatia.model.GetAppointmentDetailsOutput;
import com.dorvatia.model.GetNearestStylistOutput;
import com.dorvatia.model.LocationOutputModel;
import com.dorvatia.model.PredictionOutputModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

@SuppressWarnings("ALL")
public interface APIServices {

    /**
     * The second argument goes out as request_id whatever its parameter name, so callers must pass
     * the request id there.
     */
    @FormUrlEncoded
    @POST("/remove_promotional_code_v1")
    void removePromoOrder(@Field("access_token") String access_token,
                          @Field("request_id") String packages,
                          Callback<RemovePromoOutput> callback);


    /**
     * Match arguments by position, not by parameter name: the third argument is posted as
     * payment_mode and the fourth as special_request.
     */
    @FormUrlEncoded
    @POST("/payment_mode_initialize")
    void paymentModeInitialize(@Field("access_token") String access_token,
                          @Field("request_id") String packages,
                          @Field("payment_mode") String promotional_code,
                          @Field("special_request") String when,
                          Callback<PaymentModeInitializeOutput> callback);

    /**
     * Parsed as GetBookingStatusStylist, which is a different class from the GetBookingStatus
     * returned by submitBookingStylistAPI.
     */
    @FormUrlEncoded
    @POST("/get_booking_status")
    void getBookingStatus(@Field("access_token") String access_token,
                          @Field("request_id") String packages,
                          Callback<GetBookingStatusStylist> callback);


    /**
     * option_id is a primitive int, so it is always sent, with 0 going out as "0". A null
     * cancellation_reason is dropped instead. The reply is parsed as GetCurrentAppointment, the
     * same type cancelAppointment uses.
     */
    @FormUrlEncoded
    @POST("/cancel_appointment_event_book_later")
    void cancelAppointmentBookLater(@Field("access_token") String access_token,
                                    @Field("appointment_id") String packages,
                                    @Field("option_id") int promotional_code,
                                    @Field("cancellation_reason") String when,
                                    Callback<GetCurrentAppointment> callback);




    /**
     * After request_id come sixteen strings, posted in order as ORDERID through MID under the
     * upper-case field names shown. Their parameter names say nothing about their fields, so call
     * sites must line them up by position. Adding a field means adding a parameter here and an
     * argument at the same position in every caller.
     */
    @FormUrlEncoded
    @POST("/create_paytm_appointment")
    void createPaytmAppointment(@Field("access_token") String access_token,
                                @Field("request_id") String packages,
                                @Field("ORDERID") String promotional_code,
                                @Field("TXNAMOUNT") String when,
                                @Field("CURRENCY") String address,
                                @Field("TXNID") String old_request_id,
                                @Field("BANKTXNID") String promotional_code1,
                                @Field("STATUS") String when1,
                                @Field("TXNDATE") String address1,
                                @Field("GATEWAYNAME") String old_request_id1,
                                @Field("BANKNAME") String promotional_code11,
                                @Field("PAYMENTMODE") String when11,
                                @Field("IS_CHECKSUM_VALID") String address11,
                                @Field("PROMO_CAMP_ID") String old_request_id11,
                                @Field("PROMO_STATUS") String promotional_code111,
                                @Field("RESPCODE") String when111,
                                @Field("RESPMSG") String address111,
                                @Field("MID") String old_request_id111,
                                Callback<CreatePaytmAppointmentOutput> callback);

    /**
     * Keyed by appointment_id rather than request_id, so it works on an existing appointment and
     * not on a booking request.
     */
    @FormUrlEncoded
    @POST("/initiate_pending_payment")
    void initiatePendingPayment(@Field("access_token") String access_token,
                                @Field("appointment_id") String packages,
                                @Field("payment_mode") String paymentMode,
                                Callback<InitiatePendingPaymentOutput> callback);


    /**
     * Posts the same sixteen upper-case transaction fields as createPaytmAppointment, but against
     * appointment_id. Keeping both lists in the same order lets callers fill them from one set of
     * values.
     */
    @FormUrlEncoded
    @POST("/pending_payment_paytm_after_success")
    void pendingPaymentPaytmAfterSuccess(@Field("access_token") String access_token,
                                @Field("appointment_id") String packages,
                                @Field("ORDERID") String promotional_code,
                                @Field("TXNAMOUNT") String when,
                                @Field("CURRENCY") String address,
                                @Field("TXNID") String old_request_id,
                                @Field("BANKTXNID") String promotional_code1,
                                @Field("STATUS") String when1,
                                @Field("TXNDATE") String address1,
                                @Field("GATEWAYNAME") String old_request_id1,
                                @Field("BANKNAME") String promotional_code11,
                                @Field("PAYMENTMODE") String when11,
                                @Field("IS_CHECKSUM_VALID") String address11,
                                @Field("PROMO_CAMP_ID") String old_request_id11,
                                @Field("PROMO_STATUS") String promotional_code111,
                                @Field("RESPCODE") String when111,
                                @Field("RESPMSG") String address111,
                                @Field("MID") String old_request_id111,
                                Callback<PendingPaymentPaytmAfterSuccessOutput> callback);

    /**
     * Every int and double here is always sent, using its String.valueOf text. For example, a cost
     * of 250 goes out as "250.0" and 99.95 as "99.95". Local and UTC start and end times are plain
     * strings, so the caller alone sets their format. business_service_id and service_discounts
     * each carry a whole list packed into one string.
     */
    @FormUrlEncoded
    @POST("/add_appointments")
    void addAppointmentCall(
            @Field("access_token") String access_token,
            @Field("stylist_id") int stylist_id,
            @Field("notes") String notes,
            @Field("cost") double cost,
            @Field("product_cost") double product_cost,
            @Field("discount") double discount,
            @Field("tax") double tax,
            @Field("total_amount") double total_amount,
            @Field("duration") int duration,
            @Field("appointment_start_time") String appointment_start_time,
            @Field("appointment_end_time") String appointment_end_time,
            @Field("business_service_id") String business_service_id,
            @Field("service_discounts") String service_discounts,
            @Field("recurring_status") int recurring_status,
            @Field("recurring_week") int recurring_week,
            @Field("recurring_time") int recurring_time,
            @Field("utc_appointment_start_time") String utc_appointment_start_time,
            @Field("utc_appointment_end_time") String utc_appointment_end_time,
            Callback<AddAppointment> callback);

    /**
     * lat_long is one combined string, not two numbers. A null old_request_id or request_locality
     * is omitted from the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("/create_booking_request")
    void createBookingRequest(@Field("access_token") String access_token,
                              @Field("lat_long") String latlng,
                              @Field("packages") String packages,
                              @Field("address") String address,
                              @Field("when") String when,
                              @Field("old_request_id") String old_request_id,
                              @Field("request_locality") String request_locality,
                              Callback<BookingRequestOutput> callback);

    /**
     * Reuses SignUpServer as its reply type, like the sign-up and profile calls, so one response
     * handler can serve them all.
     */
    @FormUrlEncoded
    @POST("/resend_verification_code")
    void resendVerification(@Field("access_token") String access_token,
                            @Field("flag") int flag,
                            Callback<SignUpServer> callback);

    /**
     * Returns AddAppointment, the same type as addAppointmentCall, so a single callback class can
     * handle both new and rescheduled bookings.
     */
    @FormUrlEncoded
    @POST("/reschedule_appointment")
    void rescheduleAppointmentCall(@Field("access_token") String access_token,
                                   @Field("stylist_id") int stylist_id,
                                   @Field("appointment_id") int appointment_id,
                                   @Field("appointment_start_time") String appointment_start_time,
                                   @Field("appointment_end_time") String appointment_end_time,
                                   @Field("utc_appointment_start_time") String utc_appointment_start_time,
                                   @Field("utc_appointment_end_time") String utc_appointment_end_time,
                                   Callback<AddAppointment> callback);

    @FormUrlEncoded
    @POST("/get_low_rating_standard_reason")
    void getLowRatingStandardReason(@Field("access_token") String access_token,
                                    Callback<LowRatingStandardReasonOutput> callback);

    /**
     * Location is passed as one lat_long string here, whereas the salon searches below send
     * latitude and longitude as separate doubles.
     */
    @FormUrlEncoded
    @POST("/get_current_promotions")
    void getCurrentPromotions(@Field("access_token") String access_token,
                              @Field("lat_long") String latlng,
                              Callback<CurrentPromotionCodeOutput> callback);

    /**
     * Checks a code against packages and when before any request id exists. applyPromoCodeOrder
     * checks one against an existing request_id instead.
     */
    @FormUrlEncoded
    @POST("/verify_promotional_code")
    void applyPromoCode(
            @Field("access_token") String access_token,
            @Field("packages") String packages,
            @Field("promotional_code") String promotional_code,
            @Field("when") String when,
            Callback<ApplyPromoCodeOutput> callback);


    /**
     * Shares the /cancel_appointment path with cancelAppointmentCall. This one sends the id as a
     * String and parses the reply as GetCurrentAppointment. The other sends an int and parses
     * SignUpServer, so the same server reply is read through two different models.
     */
    @FormUrlEncoded
    @POST("/cancel_appointment")
    void cancelAppointment(@Field("access_token") String access_token,
                           @Field("appointment_id") String appointment_id,
                           Callback<GetCurrentAppointment> callback);


    @FormUrlEncoded
    @POST("/get_articles")
    void getCurrentArticles(@Field("access_token") String access_token,
                            Callback<GetArticlesOutput> callback);


    /**
     * Overloaded with the int version further down, and both post to /get_appointment_details.
     * This one takes three arguments plus the callback and adds user_type. The other takes two, so
     * Java picks the overload by argument count and types, never at run time.
     */
    @FormUrlEncoded
    @POST("/get_appointment_details")
    void getAppointmentDetails(@Field("access_token") String access_token,
                               @Field("user_type") String user_type,
                               @Field("appointment_id") String appointment_id,
                               Callback<GetAppointmentDetailsOutput> callback);

    /**
     * Sends the same lat_long, packages, when and address fields as createBookingRequest. It adds
     * promotional_code and leaves out old_request_id and request_locality. The reply is parsed as
     * GetBookingStatus.
     */
    @FormUrlEncoded
    @POST("/submit_booking_request")
    void submitBookingStylistAPI(@Field("access_token") String access_token,
                                 @Field("lat_long") String lat_long,
                                 @Field("packages") String packages,
                                 @Field("promotional_code") String promotional_code,
                                 @Field("when") String when,
                                 @Field("address") String address,
                                 Callback<GetBookingStatus> callback);


    @FormUrlEncoded
    @POST("/get_nearby_stylists")
    void getNearestStylist(@Field("access_token") String access_token,
                           @Field("lat_long") String lat_long,
                           Callback<GetNearestStylistOutput> callback);

    /**
     * Same fields as getNearestStylist but a different path and reply class. Callers choose
     * between them by the response shape they need.
     */
    @FormUrlEncoded
    @POST("/get_nearby_stylists_only")
    void getNearestStylistOnly(@Field("access_token") String access_token,
                           @Field("lat_long") String lat_long,
                           Callback<GetNearestStylistOnlyOutput> callback);


    /**
     * Applies a code to an already created request through request_id. The reply is
     * ApplyPromoCodeOrderOutput rather than ApplyPromoCodeOutput.
     */
    @FormUrlEncoded
    @POST("/verify_promotional_code_v1")
    void applyPromoCodeOrder(
            @Field("access_token") String access_token,
            @Field("request_id") String request_id,
            @Field("promotional_code") String promotional_code,
            Callback<ApplyPromoCodeOrderOutput> callback);

    /**
     * Multipart, so each argument becomes a body part. The image travels as a TypedFile, and a
     * null file just leaves the part out. latitude and longitude are bound to parameters named
     * cityy and state, so pass coordinates in those positions.
     */
    @Multipart
    @POST("/verify_sign_up")
    void verifyUser(@Part("access_token") String access_token,
                    @Part("verification_token") String email,
                    @Part("customer_first_name") String customer_first_name,
                    @Part("customer_last_name") String customer_last_name,
                    @Part("customer_gender") String customer_gender,
                    @Part("device_type") int device_type,
                    @Part("device_token") String device_token,
                    @Part("latitude") String cityy,
                    @Part("longitude") String state,
                    @Part("flag") int flag,
                    @Part("profile_image") TypedFile bitmap, Callback<SignUpServer> callback);

    /**
     * Posts the same fields as verifyUser with the same position rules, minus profile_image, as a
     * form body instead of multipart.
     */
    @FormUrlEncoded
    @POST("/verify_sign_up_new")
    void verifyUserNew(@Field("access_token") String access_token,
                    @Field("verification_token") String email,
                    @Field("customer_first_name") String customer_first_name,
                    @Field("customer_last_name") String customer_last_name,
                    @Field("customer_gender") String customer_gender,
                    @Field("device_type") int device_type,
                    @Field("device_token") String device_token,
                    @Field("latitude") String cityy,
                    @Field("longitude") String state,
                    @Field("flag") int flag,
                    Callback<SignUpServer> callback);

    /**
     * Sent without access_token. device_type, flag and current_app_version are ints and are always
     * present, while a null referral_code_entered or profile_image is omitted.
     */
    @Multipart
    @POST("/customer_vyomo_signup")
    void signUpCall(
            @Part("customer_first_name") String customer_first_name,
            @Part("customer_last_name") String customer_last_name,
                    @Part("customer_phone_no_prefix") String customer_phone_no_prefix,
            @Part("customer_phone_no") String customer_phone_no,
            @Part("customer_gender") String customer_gender,
            @Part("device_type") int device_type,
            @Part("device_token") String device_token,
            @Part("latitude") String latitude,
            @Part("longitude") String longitude,
            @Part("city") String cityy,
            @Part("state") String state,
            @Part("flag") int flag,
            @Part("profile_image") TypedFile bitmap,
            @Part("referral_code_entered") String referral_code_entered,
                    @Part("current_app_version") int current_app_version,
                    @Part("device_id") String device_id,
            Callback<SignUpServer> callback
    );

    /**
     * Form version of signUpCall. It drops profile_image and flag, adds email_id, and keeps the
     * rest of the fields in the same order.
     */
    @FormUrlEncoded
    @POST("/customer_vyomo_signup_new")
    void signUpCallNew(
            @Field("customer_first_name") String customer_first_name,
            @Field("customer_last_name") String customer_last_name,
            @Field("customer_phone_no_prefix") String customer_phone_no_prefix,
            @Field("customer_phone_no") String customer_phone_no,
            @Field("customer_gender") String customer_gender,
            @Field("device_type") int device_type,
            @Field("device_token") String device_token,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("city") String cityy,
            @Field("state") String state,
            @Field("referral_code_entered") String referral_code_entered,
            @Field("current_app_version") int current_app_version,
            @Field("device_id") String device_id,
            @Field("email_id") String email_id,
            Callback<SignUpServer> callback
    );


    /**
     * Multipart so the profile image can be uploaded along with the text fields. saveProfileNew
     * sends the same fields without the image.
     */
    @Multipart
    @POST("/complete_customer_profile")
    void saveProfile(
            @Part("access_token") String access_token,
            @Part("profile_image") TypedFile bitmap,
            @Part("flag") int flag,
            @Part("email") String email,
            @Part("customer_birth_day") String customer_birth_day,
            @Part("customer_aniversary") String customer_aniversary,
            Callback<SignUpServer> callback
    );

    @FormUrlEncoded
    @POST("/complete_customer_profile_new")
    void saveProfileNew(
            @Field("access_token") String access_token,
            @Field("flag") int flag,
            @Field("email") String email,
            @Field("customer_birth_day") String customer_birth_day,
            @Field("customer_aniversary") String customer_aniversary,
            Callback<SignUpServer> callback
    );

    /**
     * device_type is a String here but an int in the sign-up calls. Since an int is sent as its
     * decimal text, passing "1" here and 1 there puts the same value on the wire.
     */
    @FormUrlEncoded
    @POST("/customer_access_token_login")
    void loginAccessTokenCall(@Field("access_token") String access_token,
                              @Field("device_type") String device_type,
                              @Field("device_token") String device_token,
                              @Field("latitude") String latitude,
                              @Field("longitude") String longitude,
                              @Field("city") String city,
                              @Field("state") String state,
                              @Field("current_app_version") int current_app_version,
                              @Field("device_id") String device_id,
                              Callback<Login> loginCallback);

    @FormUrlEncoded
    @POST("/cancel_appointment")
    void cancelAppointmentCall(@Field("access_token") String access_token,
                               @Field("appointment_id") int appointment_id,
                               Callback<SignUpServer> cancelAppointmentCallBack);

    /**
     * request_id is an int, so it is always sent; a missing id cannot be signalled by null here.
     */
    @FormUrlEncoded
    @POST("/delete_notification")
    void deleteNotificationCall(@Field("access_token") String access_token,
                                @Field("request_id") int request_id,
                                Callback<SignUpServer> deleteNotification);

    @FormUrlEncoded
    @POST("/customer_upcoming_past_today_appointment")
    void getMyAppointmentsCall(@Field("access_token") String access_token,
                               Callback<GetMyAppointments> getMyAppointmentsCallBack);

    /**
     * The v2 path returns MyAppointmentsOutput instead of GetMyAppointments, so a caller switching
     * paths must also switch its callback type.
     */
    @FormUrlEncoded
    @POST("/customer_upcoming_past_today_appointment_v2")
    void getMyRtAppointmentsCall(@Field("access_token") String access_token,
                               Callback<MyAppointmentsOutput> getMyAppointmentsCallBack);


    /**
     * rating_value is a float sent as its String.valueOf text, so 4.5f goes out as "4.5" and 4f as
     * "4.0". ratingStylist sends whatever text the caller gives.
     */
    @FormUrlEncoded
    @POST("/set_stylist_reviews_and_rating")
    void setStylistReviewAndRatingCall(@Field("access_token") String access_token,
                                       @Field("appointment_id") int appointment_id,
                                       @Field("rating_value") float rating_value,
                                       @Field("review_text") String review_text,
                                       Callback<SetStylistReviewAndRating> setStylistReviewAndRatingCallBack);

    @FormUrlEncoded
    @POST("/set_rt_stylist_reviews_and_rating")
    void ratingStylist(@Field("access_token") String access_token, @Field("appointment_id") String appointment_id,
                                @Field("rating_value") String rating_value, @Field("review_text") String review_text,
                                Callback<RatingReviewOutput> cancelAppointmentCallBack);

    @FormUrlEncoded
    @POST("/get_notification")
    void getNotifications(@Field("access_token") String access_token,
                          Callback<GetNotifications> getNotification);

    @FormUrlEncoded
    @POST("/get_cancellation_standard_reason")
    void getStandardCancellationReasons(@Field("access_token") String access_token,
                                        Callback<GetCancellationReasons> getCancellationReasonsCallBack);

    @FormUrlEncoded
    @POST("/get_default_category_services")
    void getDefaultCategoriesCall(@Field("access_token") String access_token,
                                  Callback<DefaultCategoriesServices> getDefaultCategoriesAndServicesCallBack);

    /**
     * service_ids is one string holding all selected ids. latitude and longitude are doubles, so
     * they are always sent, with 0.0 going out as "0.0".
     */
    @FormUrlEncoded
    @POST("/get_business_on_services")
    void getBusinessOnServicesCall(@Field("access_token") String access_token,
                                   @Field("service_ids") String service_ids,
                                   @Field("latitude") double latitude,
                                   @Field("longitude") double longitude,
                                   Callback<GetBusinessOnServices> getBusinessOnServicesCallBack);

    @FormUrlEncoded
    @POST("/get_nearest_salon_list")
    void getNearestSalonsCall(@Field("access_token") String access_token,
                              @Field("latitude") double latitude,
                              @Field("longitude") double longitude,
                              Callback<GetNearestSalons> getNearestSalonsCallBack);

    @FormUrlEncoded
    @POST("/search_for_custom_service")
    void getSalonForCustomServices(@Field("access_token") String access_token,
                                   @Field("service_name") String service_name,
                                   @Field("latitude") double latitude,
                                   @Field("longitude") double longitude,
                                   Callback<GetSalonForCustomService> getSalonsForCustomServiceCallBack);

    /**
     * Asks for a provider across the business for the given service ids and time window. The
     * appointment times are strings in whatever format the caller builds.
     */
    @FormUrlEncoded
    @POST("/get_any_service_provider_for_appointment")
    void getAnyServiceProviderCall(@Field("access_token") String access_token,
                                   @Field("business_service_ids") String business_service_ids,
                                   @Field("business_id") int business_id,
                                   @Field("appointment_start_time") String appointment_start_time,
                                   @Field("appointment_end_time") String appointment_end_time,

                                   Callback<GetAnyServiceProvider> getAnyServiceProviderCallBack);


    /**
     * The int argument is named business_id but is posted as stylist_id, so callers must pass a
     * stylist id in that position. The reply shares GetAllServiceProviderForAppointment with
     * getAllServiceProvidersForAppointmentCall.
     */
    @FormUrlEncoded
    @POST("/get_one_service_provider_for_appointment")
    void getParticularServiceProvidersForAppointmentCall(@Field("access_token") String access_token,
                                                         @Field("business_service_ids") String business_service_ids,
                                                         @Field("stylist_id") int business_id,
                                                         @Field("appointment_start_time") String appointment_start_time,
                                                         @Field("appointment_end_time") String appointment_end_time,

                                                         Callback<GetAllServiceProviderForAppointment> getAllServiceProviderForAppointmentCallBack);


    @FormUrlEncoded
    @POST("/get_all_service_provider_for_appointment")
    void getAllServiceProvidersForAppointmentCall(@Field("access_token") String access_token,
                                                  @Field("business_service_ids") String business_service_ids,
                                                  @Field("business_id") int business_id,
                                                  @Field("appointment_start_time") String appointment_start_time,
                                                  @Field("appointment_end_time") String appointment_end_time,
                                                  Callback<GetAllServiceProviderForAppointment> getAllServiceProviderForAppointmentCallBack);


    @FormUrlEncoded
    @POST("/get_salon_stylist_list")
    void getStylistListCall(@Field("access_token") String access_token,
                            @Field("business_id") int business_id,
                            Callback<GetStylistList> getStylistListCallBack);

    /**
     * service_ids is again a single packed string, paired here with an int business_id that is
     * always sent.
     */
    @FormUrlEncoded
    @POST("/get_business_services_from_service_ids")
    void getBusinessServicesFromIdsCall(@Field("access_token") String access_token,
                                        @Field("service_ids") String service_ids,
                                        @Field("business_id") int business_id,
                                        Callback<GetBusinessServicesFromIds> getBusinessServicesFromIdsCallBack);


    @FormUrlEncoded
    @POST("/get_stylist_profile_info")
    void getStylistProfile(@Field("access_token") String access_token,
                           @Field("service_provider_id") int service_provider_id,
                           Callback<StylistProfile> stylistProfileCallback);

    @FormUrlEncoded
    @POST("/get_business_profile_info")
    void getBusinessProfile(@Field("access_token") String access_token,
                            @Field("business_id") int business_id,
                            Callback<SalonProfile> salonProfileCallback);


    /**
     * Int overload of getAppointmentDetails. It sends no user_type and parses the reply as
     * AppointmentDetails, not GetAppointmentDetailsOutput.
     */
    @FormUrlEncoded
    @POST("/get_appointment_details")
    void getAppointmentDetails(@Field("access_token") String access_token,
                               @Field("appointment_id") int appointment_id,
                               Callback<AppointmentDetails> callback);


    /**
     * status is an int and always sent, while a null transaction_id is dropped from the form.
     */
    @FormUrlEncoded
    @POST("/make_appointment_payment")
    void makePaymentCall(@Field("access_token") String access_token,
                         @Field("appointment_id") int appointment_id,
                         @Field("status") int status,
                         @Field("transaction_id") String transaction_id,

                         Callback<SignUpServer> makeOnlinePaymentCallBack);

    /**
     * Takes no arguments, so the request sends no access_token and no form fields. Its reply is
     * parsed into AppVersioning.
     */
    @POST("/get_app_versions")
    void appVersioningCall(Callback<AppVersioning> appVersioningCallback);

    /**
     * Unlike the posts above, this GET puts input and key into the URL query string. The reply is
     * parsed as PredictionOutputModel.
     */
    @GET("/api/place/autocomplete/json")
    void Prediction(@Query("input") String s, @Query("key") String key,
                    Callback<PredictionOutputModel> callback);

    /**
     * Sends the address text as a query parameter and parses the reply as LocationOutputModel.
     */
    @GET("/api/geocode/json")
    void getlocation(@Query("address") String address
            , Callback<LocationOutputModel> callback);


}
