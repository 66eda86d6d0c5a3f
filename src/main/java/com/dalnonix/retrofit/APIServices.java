/*
 * Declares the app's remote calls as a Retrofit 1 interface, which a RestAdapter turns into a
 * working implementation. Each method describes one HTTP request: the annotation picks the verb
 * and the relative path, and each annotated parameter becomes a form field, a multipart part or a
 * query parameter under the given key. Every method returns void and takes a trailing Callback, so
 * the call runs asynchronously, and the parsed response (typed by the callback's generic argument)
 * or the failure arrives later through that callback. The interface holds no state. The host that
 * each path is resolved against comes from the adapter that built it, and most calls identify the
 * user by passing an access_token field.
 */
package com.dalnonix.retrofit;

import com.dalnonix.model.AddAddressOutput;
import com.dalnonix.model.CommonOutput;
import com.dalnonix.model.GetAllAddressOutput;
import com.dalnonix.model.GetAppointmentDetailsOutput;
import com.dalnonix.model.GetHomeAppointmentsOutput;
import com.dalnonix.model.GetNaturalsPromotionsOutput;
import com.dalnonix.model.GetNearestStylistOutput;
import com.dalnonix.model.GetServicesOutput;
import com.dalnonix.model.GetTaxesOutput;
import com.dalnonix.model.LocationOutputModel;
import com.dalnonix.model.PredictionOutputModel;
import com.dalnonix.model.SignInOutput;
import com.dalnonix.model.SubmitNaturalsBookingOutput;
import com.dalnonix.model.VerifyNaturalsPromoOutput;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Retrofit 1 requires each path to begin with a slash and appends it to the adapter's endpoint.
 * Because one interface holds every call, the place autocomplete and geocoding GETs further down
 * only reach their service through an adapter built for that host.
 */
public interface APIServices {

    /**
     * Sent as multipart/form-data so the profile image can travel as a file part, with the
     * TypedFile carrying both the file and its MIME type. String parts are wrapped as plain text.
     * In Retrofit 1, other values such as the int device_type, flag and current_app_version go
     * through the adapter's converter, so their encoding depends on how the adapter was
     * configured. A null argument, for example no profile image, leaves that part out of the
     * request.
     */
    @Multipart
    @POST("/customer_vyomo_signup")
    void signUpCall(@Part("customer_first_name") String customer_first_name,
                    @Part("customer_last_name") String customer_last_name,
                    @Part("customer_phone_no_prefix") String customer_phone_no_prefix,
                    @Part("customer_phone_no") String customer_phone_no,
                    @Part("customer_gender") String customer_gender,
                    @Part("device_type") int device_type,
                    @Part("device_token") String device_token,
                    @Part("latitude") String latitude,
                    @Part("longitude") String longitude,
                    @Part("city") String city,
                    @Part("state") String state,
                    @Part("flag") int flag,
                    @Part("profile_image") TypedFile profile_image,
                    @Part("referral_code_entered") String referral_code_entered,
                    @Part("current_app_version") int current_app_version,
                    @Part("device_id") String device_id,
                    Callback<SignUpServer> callback);


    /**
     * Carries the signup data of signUpCall without the image and flag, plus email_id, as an
     * application/x-www-form-urlencoded body. Each value is sent in its toString form, so a
     * device_type of 1 becomes "1". A null String omits that field entirely, so the server sees a
     * missing key rather than an empty value.
     */
    @FormUrlEncoded
    @POST("/customer_vyomo_signup_new")
    void signUpCallNew(@Field("customer_first_name") String customer_first_name,
                    @Field("customer_last_name") String customer_last_name,
                    @Field("customer_phone_no_prefix") String customer_phone_no_prefix,
                    @Field("customer_phone_no") String customer_phone_no,
                    @Field("customer_gender") String customer_gender,
                    @Field("device_type") int device_type,
                    @Field("device_token") String device_token,
                    @Field("latitude") String latitude,
                    @Field("longitude") String longitude,
                    @Field("city") String city,
                    @Field("state") String state,
                    @Field("referral_code_entered") String referral_code_entered,
                    @Field("current_app_version") int current_app_version,
                    @Field("device_id") String device_id,
                    @Field("email_id") String email_id,
                    Callback<SignUpServer> callback);

    /**
     * Coordinates are doubles written with Double.toString, so 12.9716 goes out as "12.9716", but
     * a magnitude under 0.001 switches to scientific notation: 0.0005 is sent as "5.0E-4".
     * service_ids is a single string, so a caller with several ids must join them into one value
     * before the call.
     */
    @FormUrlEncoded
    @POST("/get_business_on_services")
    void getBusinessOnServicesCall(@Field("access_token") String access_token,
                                   @Field("service_ids") String service_ids,
                                   @Field("latitude") double latitude,
                                   @Field("longitude") double longitude,
                                   Callback<GetBusinessOnServices> callback);

    /**
     * The time window is passed as two plain strings with no formatting here, so the caller owns
     * their format; nothing in the interface checks that the start precedes the end. The response
     * type is shared with getParticularServiceProvidersForAppointmentCall, which asks about one
     * stylist_id instead of a whole business_id.
     */
    @FormUrlEncoded
    @POST("/get_all_service_provider_for_appointment")
    void getAllServiceProvidersForAppointmentCall(@Field("access_token") String access_token,
                                                  @Field("business_service_ids") String business_service_ids,
                                                  @Field("business_id") int business_id,
                                                  @Field("appointment_start_time") String appointment_start_time,
                                                  @Field("appointment_end_time") String appointment_end_time,
                                                  Callback<GetAllServiceProviderForAppointment> callback);

    /**
     * The money fields are doubles sent through Double.toString. A total of 10000000.0 reaches the
     * server as "1.0E7", and 0.1 + 0.2 yields "0.30000000000000004", so any rounding must happen
     * before the call. Both local and UTC start and end times are posted, so the caller has to
     * compute both pairs for the same slot. The three recurring ints are always present, since
     * primitives cannot be null.
     */
    @FormUrlEncoded
    @POST("/add_appointments")
    void addAppointmentCall(@Field("access_token") String access_token,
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
     * A business_id of 0 is still sent as "0", because an int field cannot be omitted the way a
     * null String can.
     */
    @FormUrlEncoded
    @POST("/get_business_profile_info")
    void getBusinessProfile(@Field("access_token") String access_token,
                            @Field("business_id") int business_id,
                            Callback<SalonProfile> callback);

    /**
     * Unlike the signup calls, device_type here is a String, so a null value drops it from the
     * form, while the int current_app_version is always sent.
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
                              Callback<Login> callback);

    /**
     * A POST with no parameters, so the request carries only the path and no access token.
     */
    @POST("/get_app_versions")
    void appVersioningCall(Callback<AppVersioning> callback);

    /**
     * Posts only the token. Its response model differs from that of the _v2 path below, so the two
     * calls cannot share a callback.
     */
    @FormUrlEncoded
    @POST("/customer_upcoming_past_today_appointment")
    void getMyAppointmentsCall(@Field("access_token") String access_token,
                               Callback<GetMyAppointments> callback);

    /**
     * Sends the same single-field request as getMyAppointmentsCall, but to the _v2 path, and
     * parses the reply into MyAppointmentsOutput.
     */
    @FormUrlEncoded
    @POST("/customer_upcoming_past_today_appointment_v2")
    void getMyRtAppointmentsCall(@Field("access_token") String access_token,
                                 Callback<MyAppointmentsOutput> callback);

    /**
     * Shares the /cancel_appointment path with cancelAppointment. This one takes an int id and
     * parses the reply as SignUpServer, while the other takes a String id and expects
     * GetCurrentAppointment, so picking a method decides which model the same response is mapped
     * onto.
     */
    @FormUrlEncoded
    @POST("/cancel_appointment")
    void cancelAppointmentCall(@Field("access_token") String access_token,
                               @Field("appointment_id") int appointment_id,
                               Callback<SignUpServer> callback);

    /**
     * Because the id is a String, a null id removes the appointment_id field from the form instead
     * of sending a number.
     */
    @FormUrlEncoded
    @POST("/cancel_appointment")
    void cancelAppointment(@Field("access_token") String access_token,
                           @Field("appointment_id") String appointment_id,
                           Callback<GetCurrentAppointment> callback);

    /**
     * option_id is an int and always sent. A null cancellation_reason is left out of the form
     * while the option still goes through.
     */
    @FormUrlEncoded
    @POST("/cancel_appointment_event_book_later")
    void cancelAppointmentBookLater(@Field("access_token") String access_token,
                           @Field("appointment_id") String appointment_id,
                           @Field("option_id") int option_id,
                           @Field("cancellation_reason") String cancellation_reason,
                           Callback<GetCurrentAppointment> callback);


    /**
     * rating_value is a float written with Float.toString, so a rating of 4 arrives as "4.0" and
     * 4.5 as "4.5". The interface places no limit on its range.
     */
    @FormUrlEncoded
    @POST("/set_stylist_reviews_and_rating")
    void setStylistReviewAndRatingCall(@Field("access_token") String access_token,
                                       @Field("appointment_id") int appointment_id,
                                       @Field("rating_value") float rating_value,
                                       @Field("review_text") String review_text,
                                       Callback<SetStylistReviewAndRating> callback);

    /**
     * status is a bare int whose meaning the server defines. transaction_id is a String and
     * disappears from the form when null.
     */
    @FormUrlEncoded
    @POST("/make_appointment_payment")
    void makePaymentCall(@Field("access_token") String access_token,
                         @Field("appointment_id") int appointment_id,
                         @Field("status") int status,
                         @Field("transaction_id") String transaction_id,
                         Callback<SignUpServer> callback);

    /**
     * service_ids travels as one field, so the caller has to flatten a list into a single string
     * first.
     */
    @FormUrlEncoded
    @POST("/get_business_services_from_service_ids")
    void getBusinessServicesFromIdsCall(@Field("access_token") String access_token,
                                        @Field("service_ids") String service_ids,
                                        @Field("business_id") int business_id,
                                        Callback<GetBusinessServicesFromIds> callback);

    /**
     * Overloaded with the String form below on the same path. Java picks this one when
     * appointment_id is an int; it sends no user_type and parses the reply as AppointmentDetails.
     */
    @FormUrlEncoded
    @POST("/get_appointment_details")
    void getAppointmentDetails(@Field("access_token") String access_token,
                               @Field("appointment_id") int appointment_id,
                               Callback<AppointmentDetails> callback);

    /**
     * Chosen when the id is a String. It adds the user_type field and maps the reply from the same
     * path onto GetAppointmentDetailsOutput. user_type comes before appointment_id and both are
     * Strings, so swapping the two arguments still compiles but sends each value under the other's
     * key.
     */
    @FormUrlEncoded
    @POST("/get_appointment_details")
    void getAppointmentDetails(@Field("access_token") String access_token,
                               @Field("user_type") String user_type,
                               @Field("appointment_id") String appointment_id,
                               Callback<GetAppointmentDetailsOutput> callback);

    // Getting Salon Stylist list
    @FormUrlEncoded
    @POST("/get_salon_stylist_list")
    void getStylistListCall(@Field("access_token") String access_token,
                            @Field("business_id") int business_id,
                            Callback<GetStylistList> callback);

    /**
     * Needs only the token.
     */
    @FormUrlEncoded
    @POST("/get_default_category_services")
    void getDefaultCategoriesCall(@Field("access_token") String access_token,
                                  Callback<DefaultCategoriesServices> callback);

    /**
     * Uses the same double coordinate encoding as getBusinessOnServicesCall, so 77.5946 goes out
     * as "77.5946".
     */
    @FormUrlEncoded
    @POST("/get_nearest_salon_list")
    void getNearestSalonsCall(@Field("access_token") String access_token,
                              @Field("latitude") double latitude,
                              @Field("longitude") double longitude,
                              Callback<GetNearestSalons> callback);

    /**
     * service_name is free text, and form encoding escapes it with UTF-8 URL encoding, so "hair
     * cut" is sent as "hair+cut". A null name omits the field.
     */
    @FormUrlEncoded
    @POST("/search_for_custom_service")
    void getSalonForCustomServices(@Field("access_token") String access_token,
                                   @Field("service_name") String service_name,
                                   @Field("latitude") double latitude,
                                   @Field("longitude") double longitude,
                                   Callback<GetSalonForCustomService> callback);

    /**
     * Posts to its own path but reuses GetAllServiceProviderForAppointment, so one response
     * handler type can serve both this call and the all-providers call.
     */
    @FormUrlEncoded
    @POST("/get_one_service_provider_for_appointment")
    void getParticularServiceProvidersForAppointmentCall(@Field("access_token") String access_token,
                                                         @Field("business_service_ids") String business_service_ids,
                                                         @Field("stylist_id") int stylist_id,
                                                         @Field("appointment_start_time") String appointment_start_time,
                                                         @Field("appointment_end_time") String appointment_end_time,
                                                         Callback<GetAllServiceProviderForAppointment> callback);

    /**
     * Takes the same arguments as getAllServiceProvidersForAppointmentCall, differing only in its
     * path and in the GetAnyServiceProvider response type.
     */
    @FormUrlEncoded
    @POST("/get_any_service_provider_for_appointment")
    void getAnyServiceProviderCall(@Field("access_token") String access_token,
                                   @Field("business_service_ids") String business_service_ids,
                                   @Field("business_id") int business_id,
                                   @Field("appointment_start_time") String appointment_start_time,
                                   @Field("appointment_end_time") String appointment_end_time,
                                   Callback<GetAnyServiceProvider> callback);

    /**
     * Like addAppointmentCall, it sends local and UTC times side by side, and its reply uses the
     * same AddAppointment model, so booking and rescheduling can share response handling.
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

    /**
     * The form-encoded counterpart of verifyUser, without the profile image. The session token and
     * the verification_token travel as separate fields.
     */
    @FormUrlEncoded
    @POST("/verify_sign_up_new")
    void verifyUserNew(@Field("access_token") String access_token,
                    @Field("verification_token") String verification_token,
                    @Field("customer_first_name") String customer_first_name,
                    @Field("customer_last_name") String customer_last_name,
                    @Field("customer_gender") String customer_gender,
                    @Field("device_type") int device_type,
                    @Field("device_token") String device_token,
                    @Field("latitude") String latitude,
                    @Field("longitude") String longitude,
                    @Field("flag") int flag,
                    Callback<SignUpServer> callback);


    /**
     * Multipart so that a profile image can be attached. As with signUpCall, a null TypedFile
     * omits that part, and the int parts pass through the adapter's converter.
     */
    @Multipart
    @POST("/verify_sign_up")
    void verifyUser(@Part("access_token") String access_token,
                    @Part("verification_token") String verification_token,
                    @Part("customer_first_name") String customer_first_name,
                    @Part("customer_last_name") String customer_last_name,
                    @Part("customer_gender") String customer_gender,
                    @Part("device_type") int device_type,
                    @Part("device_token") String device_token,
                    @Part("latitude") String latitude,
                    @Part("longitude") String longitude,
                    @Part("flag") int flag,
                    @Part("profile_image") TypedFile profile_image,
                    Callback<SignUpServer> callback);

    /**
     * flag is an int and always present, so even 0 is sent as "0".
     */
    @FormUrlEncoded
    @POST("/resend_verification_code")
    void resendVerification(@Field("access_token") String access_token,
                            @Field("flag") int flag,
                            Callback<SignUpServer> callback);

    /**
     * Sends the email and the two date strings next to the image part. The dates are passed
     * exactly as given, with no formatting in this interface.
     */
    @Multipart
    @POST("/complete_customer_profile")
    void saveProfile(@Part("access_token") String access_token,
                     @Part("profile_image") TypedFile profile_image,
                     @Part("flag") int flag,
                     @Part("email") String email,
                     @Part("customer_birth_day") String customer_birth_day,
                     @Part("customer_aniversary") String customer_aniversary,
                     Callback<SignUpServer> callback);

    /**
     * Sends the same profile fields as saveProfile without an image part, form-encoded, so any
     * null String among them is dropped.
     */
    @FormUrlEncoded
    @POST("/complete_customer_profile_new")
    void saveProfileNew(@Field("access_token") String access_token,
                        @Field("flag") int flag,
                        @Field("email") String email,
                        @Field("customer_birth_day") String customer_birth_day,
                        @Field("customer_aniversary") String customer_aniversary,
                        Callback<SignUpServer> callback);

    /**
     * A token-only request.
     */
    @FormUrlEncoded
    @POST("/get_notification")
    void getNotifications(@Field("access_token") String access_token,
                          Callback<GetNotifications> callback);

    /**
     * The stylist is named by service_provider_id, an int that is always sent.
     */
    @FormUrlEncoded
    @POST("/get_stylist_profile_info")
    void getStylistProfile(@Field("access_token") String access_token,
                           @Field("service_provider_id") int service_provider_id,
                           Callback<StylistProfile> callback);

    /**
     * The notification is selected by the int request_id field.
     */
    @FormUrlEncoded
    @POST("/delete_notification")
    void deleteNotificationCall(@Field("access_token") String access_token,
                                 @Field("request_id") int request_id,
                                 Callback<SignUpServer> callback);

    /**
     * lat_long is a single string, unlike the separate double coordinates of the salon calls, so
     * the caller decides how latitude and longitude are joined. packages and when are likewise
     * opaque strings built elsewhere, and a null promotional_code drops that field from the
     * request.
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

    /**
     * request_id is a String here, while deleteNotificationCall sends a field of the same name as
     * an int. Both end up as text in the form body.
     */
    @FormUrlEncoded
    @POST("/get_booking_status")
    void getBookingStatus(@Field("access_token") String access_token,
                                  @Field("request_id") String request_id,
                                  Callback<GetBookingStatusStylist> callback);

    /**
     * Location goes as the combined lat_long string.
     */
    @FormUrlEncoded
    @POST("/get_current_promotions")
    void getCurrentPromotions(@Field("access_token") String access_token,
                          @Field("lat_long") String lat_long,
                          Callback<CurrentPromotionCodeOutput> callback);

    /**
     * A token-only request.
     */
    @FormUrlEncoded
    @POST("/get_articles")
    void getCurrentArticles(@Field("access_token") String access_token,
                              Callback<GetArticlesOutput> callback);

    /**
     * Sends the combined lat_long string and parses the reply as GetNearestStylistOutput.
     */
    @FormUrlEncoded
    @POST("/get_nearby_stylists")
    void getNearestStylist(@Field("access_token") String access_token,
                          @Field("lat_long") String lat_long,
                          Callback<GetNearestStylistOutput> callback);

    /**
     * Same request shape as getNearestStylist, with its own path and response model.
     */
    @FormUrlEncoded
    @POST("/get_nearby_stylists_only")
    void getNearestStylistOnly(@Field("access_token") String access_token,
                               @Field("lat_long") String lat_long,
                               Callback<GetNearestStylistOnlyOutput> callback);

    /**
     * Sends the code together with the packages and when strings, whereas applyPromoCodeOrder
     * below sends it with a request_id instead.
     */
    @FormUrlEncoded
    @POST("/verify_promotional_code")
    void applyPromoCode(@Field("access_token") String access_token,
                        @Field("packages") String packages,
                        @Field("promotional_code") String promotional_code,
                        @Field("when") String when,

                        Callback<ApplyPromoCodeOutput> callback);

    /**
     * Posts to the _v1 path. removePromoOrder posts the same request_id to its own _v1 path.
     */
    @FormUrlEncoded
    @POST("/verify_promotional_code_v1")
    void applyPromoCodeOrder(@Field("access_token") String access_token,
                             @Field("request_id") String request_id,
                             @Field("promotional_code") String promotional_code,

                             Callback<ApplyPromoCodeOrderOutput> callback);

    /**
     * payment_mode and special_request are strings passed as given, and a null special_request
     * omits that field. The two GET methods after this one put their arguments on the URL as query
     * parameters instead of in a body, and a null query value is left off the URL.
     */
    @FormUrlEncoded
    @POST("/payment_mode_initialize")
    void paymentModeInitialize(@Field("access_token") String access_token,
                        @Field("request_id") String request_id,
                        @Field("payment_mode") String payment_mode,
                        @Field("special_request") String special_request,

                        Callback<PaymentModeInitializeOutput> callback);

    // For google Autocomplete
    @GET("/api/place/autocomplete/json")
    void Prediction(@Query("input") String input,
                    @Query("key") String key,
                    Callback<PredictionOutputModel> callback);

    // For google Geocoding
    @GET("/api/geocode/json")
    void getlocation(@Query("address") String predictedAddress,
                     Callback<LocationOutputModel> callback);

    /**
     * A null old_request_id or request_locality leaves that key out of the form, so callers
     * creating a request with no predecessor can pass null.
     */
    @FormUrlEncoded
    @POST("/create_booking_request")
    void createBookingRequest(@Field("access_token") String access_token,
                              @Field("lat_long") String lat_long,
                              @Field("packages") String packages,
                              @Field("address") String address,
                              @Field("when") String when,
                              @Field("old_request_id") String old_request_id,
                              @Field("request_locality") String request_locality,

                              Callback<BookingRequestOutput> callback);

    /**
     * Needs only the token and the request_id.
     */
    @FormUrlEncoded
    @POST("/remove_promotional_code_v1")
    void removePromoOrder(@Field("access_token") String access_token,
                     @Field("request_id") String request_id,

                     Callback<RemovePromoOutput> callback);

    /**
     * Forwards a payment gateway's response fields under their upper-case names, each as a String,
     * so the caller must copy every value across. Any null is left out of the form rather than
     * sent empty. IS_CHECKSUM_VALID is only relayed as text; nothing here computes or checks it.
     */
    @FormUrlEncoded
    @POST("/create_paytm_appointment")
    void createPaytmAppointment(@Field("access_token") String access_token,
                                @Field("request_id") String request_id,
                                @Field("ORDERID") String ORDERID,
                                @Field("TXNAMOUNT") String TXNAMOUNT,
                                @Field("CURRENCY") String CURRENCY,
                                @Field("TXNID") String TXNID,
                                @Field("BANKTXNID") String BANKTXNID,
                                @Field("STATUS") String STATUS,
                                @Field("TXNDATE") String TXNDATE,
                                @Field("GATEWAYNAME") String GATEWAYNAME,
                                @Field("BANKNAME") String BANKNAME,
                                @Field("PAYMENTMODE") String PAYMENTMODE,
                                @Field("IS_CHECKSUM_VALID") String IS_CHECKSUM_VALID,
                                @Field("PROMO_CAMP_ID") String PROMO_CAMP_ID,
                                @Field("PROMO_STATUS") String PROMO_STATUS,
                                @Field("RESPCODE") String RESPCODE,
                                @Field("RESPMSG") String RESPMSG,
                                @Field("MID") String MID,

                                Callback<CreatePaytmAppointmentOutput> callback);

    /**
     * A token-only request under the /android path prefix.
     */
    @FormUrlEncoded
    @POST("/android/get_all_address")
    void getAllAddresses(@Field("access_token") String access_token,
                               Callback<GetAllAddressOutput> callback);

    /**
     * Coordinates are doubles again, formatted with Double.toString. A null landmark or city is
     * dropped from the form.
     */
    @FormUrlEncoded
    @POST("/android/add_address")
    void addAddress(@Field("access_token") String access_token,
                    @Field("address") String address,
                    @Field("landmark") String landmark,

                    @Field("latitude") double latitude,
                    @Field("longitude") double longitude,
                    @Field("city") String city,
                    Callback<AddAddressOutput> callback);

    /**
     * appointment_id is a String here, unlike the int ids of the older appointment calls.
     */
    @FormUrlEncoded
    @POST("/initiate_pending_payment")
    void initiatePendingPayment(@Field("access_token") String access_token,
                                @Field("appointment_id") String appointment_id,
                                @Field("payment_mode") String payment_mode,

                                Callback<InitiatePendingPaymentOutput> callback);

    /**
     * Carries the same gateway fields as createPaytmAppointment, keyed by appointment_id instead
     * of request_id, with the same rule that null values are left out.
     */
    @FormUrlEncoded
    @POST("/pending_payment_paytm_after_success")
    void pendingPaymentPaytmAfterSuccess(@Field("access_token") String access_token,
                                         @Field("appointment_id") String appointment_id,
                                         @Field("ORDERID") String ORDERID,
                                         @Field("TXNAMOUNT") String TXNAMOUNT,
                                         @Field("CURRENCY") String CURRENCY,
                                         @Field("TXNID") String TXNID,
                                         @Field("BANKTXNID") String BANKTXNID,
                                         @Field("STATUS") String STATUS,
                                         @Field("TXNDATE") String TXNDATE,
                                         @Field("GATEWAYNAME") String GATEWAYNAME,
                                         @Field("BANKNAME") String BANKNAME,
                                         @Field("PAYMENTMODE") String PAYMENTMODE,
                                         @Field("IS_CHECKSUM_VALID") String IS_CHECKSUM_VALID,
                                         @Field("PROMO_CAMP_ID") String PROMO_CAMP_ID,
                                         @Field("PROMO_STATUS") String PROMO_STATUS,
                                         @Field("RESPCODE") String RESPCODE,
                                         @Field("RESPMSG") String RESPMSG,
                                         @Field("MID") String MID,

                                Callback<PendingPaymentPaytmAfterSuccessOutput> callback);

    /**
     * Password-based signup, unlike the phone-and-token signup calls above. Its reply type,
     * SignInOutput, is shared with signIn, forgotPassword, resetPassword and validateOtp.
     */
    @FormUrlEncoded
    @POST("/android/signup")
    void naturalsSignUp(@Field("name") String name,
                    @Field("phone_no") String phone_no,
                    @Field("gender") String gender,
                    @Field("email") String email,
                    @Field("password") String password,
                    @Field("city") String city,
                    Callback<SignInOutput> callback);

    /**
     * Sends only the number and password keys, with no access token.
     */
    @FormUrlEncoded
    @POST("/android/signin")
    void signIn(@Field("number") String number,
                    @Field("password") String password,
                    Callback<SignInOutput> callback);

    /**
     * Only the number is sent; no access token is needed.
     */
    @FormUrlEncoded
    @POST("/android/forgot_password")
    void forgotPassword(@Field("number") String number,
                    Callback<SignInOutput> callback);

    /**
     * Sends the token, the otp and the new password together in one form.
     */
    @FormUrlEncoded
    @POST("/android/reset_password")
    void resetPassword(@Field("access_token") String access_token,
                       @Field("otp") String otp,
                       @Field("password") String password,
                        Callback<SignInOutput> callback);

    /**
     * Carries no access token; the request is described only by the city and what strings.
     */
    @FormUrlEncoded
    @POST("/android/get_all_services")
    void getServices(@Field("city") String city,
                     @Field("what") String what,

                    Callback<GetServicesOutput> callback);

    /**
     * Also carries no access token, only the city and when strings.
     */
    @FormUrlEncoded
    @POST("/android/get_applicable_taxes")
    void getTaxes(@Field("city") String city,
                     @Field("when") String when,

                     Callback<GetTaxesOutput> callback);

    /**
     * service_ids comes before access_token and both are Strings, so swapping them still compiles.
     * address_id is an int and always sent, so 0 goes out as "0" rather than being left off.
     */
    @FormUrlEncoded
    @POST("/android/submit_booking_request")
    void submitNaturalsBooking(@Field("service_ids") String service_ids,
                               @Field("access_token") String access_token,
                                     @Field("promotional_code") String promotional_code,
                                     @Field("when") String when,
                                     @Field("address_id") int address_id,

                                     Callback<SubmitNaturalsBookingOutput> callback);

    /**
     * Takes the same first four arguments as submitNaturalsBooking, without address_id.
     */
    @FormUrlEncoded
    @POST("/android/verify_promotional_code")
    void verifyNaturalsPromo(@Field("service_ids") String service_ids,
                             @Field("access_token") String access_token,
                            @Field("promotional_code") String promotional_code,
                            @Field("when") String when,

                            Callback<VerifyNaturalsPromoOutput> callback);

    /**
     * The reply uses CommonOutput, a model shared with resendOtp and cancelNaturalsAppointment.
     */
    @FormUrlEncoded
    @POST("/android/delete_address")
    void deleteAddress(@Field("access_token") String access_token,
                             @Field("address_id") int address_id,

                             Callback<CommonOutput> callback);

    /**
     * A token-only request parsed into GetHomeAppointmentsOutput.
     */
    @FormUrlEncoded
    @POST("/android/get_all_appointments")
    void getHomeAppointmentsCall(@Field("access_token") String access_token,
                               Callback<GetHomeAppointmentsOutput> callback);

    /**
     * A token-only request parsed into LowRatingStandardReasonOutput.
     */
    @FormUrlEncoded
    @POST("/android/get_low_rating_standard_reason")
    void getLowRatingStandardReason(@Field("access_token") String access_token,
                                 Callback<LowRatingStandardReasonOutput> callback);

    /**
     * Unlike setStylistReviewAndRatingCall, the id and the rating are Strings, so the caller
     * formats them (for example "4" or "4.0"), and a null rating drops the field.
     */
    @FormUrlEncoded
    @POST("/android/submit_rating_review")
    void ratingStylist(@Field("access_token") String access_token,
                                    @Field("appointment_id") String appointment_id,
                                    @Field("rating_value") String rating_value,
                                    @Field("review_text") String review_text,

                                    Callback<RatingReviewOutput> callback);

    /**
     * Same shape as resendVerification, on the /android path, with a CommonOutput reply.
     */
    @FormUrlEncoded
    @POST("/android/resend_verification_code")
    void resendOtp(@Field("access_token") String access_token,
                                     @Field("flag") int flag,

                                     Callback<CommonOutput> callback);

    /**
     * Keeping otp a String preserves leading zeros: "0427" stays four characters, which an int
     * field would reduce to "427".
     */
    @FormUrlEncoded
    @POST("/android/validate_otp")
    void validateOtp(@Field("access_token") String access_token,
                            @Field("otp") String otp,

                            Callback<SignInOutput> callback);

    /**
     * Sends the same fields as cancelAppointmentBookLater on the /android path, with a
     * CommonOutput reply.
     */
    @FormUrlEncoded
    @POST("/android/cancel_appointment")
    void cancelNaturalsAppointment(@Field("access_token") String access_token,

                                  @Field("appointment_id") String appointment_id,
                                  @Field("option_id") int option_id,
                                  @Field("cancellation_reason") String cancellation_reason,

                       Callback<CommonOutput> callback);

    /**
     * A token-only request.
     */
    @FormUrlEncoded
    @POST("/android/get_cancellation_standard_reason")
    void getStandardCancellationReasons(@Field("access_token") String access_token,

                                  Callback<GetCancellationReasons> callback);

    /**
     * Unlike getCurrentPromotions, which sends lat_long, this call sends a city string alongside
     * the token.
     */
    @FormUrlEncoded
    @POST("/android/get_current_promotions")
    void getNaturalsPromotions(@Field("access_token") String access_token,

                                       @Field("city") String city,

                                       Callback<GetNaturalsPromotionsOutput> callback);
}
