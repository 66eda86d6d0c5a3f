/*
 * Maps request paths to handler methods that answer from the shared Store, each registered with a
 * Backend.Env that names the reply's status and message keys and the status code for a bad token.
 * Handlers read parameters from Backend.Req, change customers, sessions, addresses and
 * appointments in place, and turn bad input into a Pricing.Refused carrying a message and
 * sometimes a status code. Sign-up, sign-in while unverified, and forgot-password each send an OTP
 * and open a session whose full flag stays false until validateOtp accepts the code; until then
 * the token login answers 108. A payment has to be started by initiatePayment, which sets the
 * pending order ID that paymentSucceeded must then see, together with the exact amount due.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Backend.obj;

/**
 * Endpoints of the app's own account and at-home side: app versions, sign-up/OTP/sign-in/reset,
 * the catalogue per city, addresses, taxes, promotions, booking, appointments (list, track,
 * cancel, pay, rate) and their reason lists.
 */
final class Api {

    /** model.* classes: {"status_code", "error_message", "message": payload}; 601 = bad token. */
    static final Backend.Env HOME = new Backend.Env("status_code", "error_message", 601, true);
    static final Backend.Env OPEN = new Backend.Env("status_code", "error_message", 601, false);
    /** The reason lists: {"status", "error_message", "data"}. */
    static final Backend.Env REASONS = new Backend.Env("status", "error_message", 601, true);
    /** RatingReviewOutput: {"status", "message"}. */
    static final Backend.Env RATING = new Backend.Env("status", "message", 601, true);
    /** Login (the start's token login): {"status", "message", "data"}; 204 = unknown token. */
    static final Backend.Env LOGIN = new Backend.Env("status", "message", 204, false);
    /** GetArticlesOutput: {"status", "message", "data"}; 701 = no articles. */
    static final Backend.Env ARTICLES = new Backend.Env("status", "message", 601, true);

    private final Store st;

    Api(Store st) {
        this.st = st;
    }

    static void on(Map<String, Backend.Route> routes, String path, Backend.Env env, Backend.Handler h) {
        routes.put(path, new Backend.Route(r -> env, h));
    }

    void register(Map<String, Backend.Route> r) {
        on(r, "/get_app_versions", OPEN, this::appVersions);
        on(r, "/android/signup", OPEN, this::signUp);
        on(r, "/android/validate_otp", OPEN, this::validateOtp);
        on(r, "/android/resend_verification_code", OPEN, this::resendOtp);
        on(r, "/android/signin", OPEN, this::signIn);
        on(r, "/customer_access_token_login", LOGIN, this::tokenLogin);
        on(r, "/get_articles", ARTICLES, this::articles);
        on(r, "/android/forgot_password", OPEN, this::forgotPassword);
        on(r, "/android/reset_password", OPEN, this::resetPassword);
        on(r, "/android/get_all_services", OPEN, this::services);
        on(r, "/android/get_applicable_taxes", OPEN, this::taxes);
        on(r, "/android/get_current_promotions", HOME, this::promotions);
        on(r, "/get_current_promotions", HOME, this::promotionsNear);
        on(r, "/android/verify_promotional_code", HOME, this::verifyPromo);
        on(r, "/android/submit_booking_request", HOME, this::submitBooking);
        on(r, "/android/get_all_address", HOME, this::addresses);
        on(r, "/android/add_address", HOME, this::addAddress);
        on(r, "/android/delete_address", HOME, this::deleteAddress);
        on(r, "/android/get_all_appointments", HOME, this::appointments);
        on(r, "/android/get_cancellation_standard_reason", REASONS, req -> reasons("cancel_reasons", true));
        on(r, "/android/cancel_appointment", HOME, this::cancelWithReason);
        on(r, "/android/get_low_rating_standard_reason", REASONS, req -> reasons("low_rating_reasons", false));
        on(r, "/android/submit_rating_review", RATING, this::rate);
        on(r, "/initiate_pending_payment", HOME, this::initiatePayment);
        on(r, "/pending_payment_paytm_after_success", HOME, this::paymentSucceeded);
    }

    private Object appVersions(Backend.Req req) {
        JsonArray cities = new JsonArray();
        for (JsonElement e : st.list("cities")) {
            JsonObject c = e.getAsJsonObject();
            cities.add(obj("name", c.get("name"), "latitude", c.get("latitude"), "longitude", c.get("longitude"), "radius", c.get("radius")));
        }
        return OPEN.ok("", "message", obj("version_data", st.seed.get("app_versions"), "cities", cities));
    }

    private static JsonObject signedIn(String token, boolean verified) {
        return OPEN.ok("", "message", obj("access_token", token, "otp_verified", verified));
    }

    private Object signUp(Backend.Req req) {
        String name = req.s("name"), phone = req.s("phone_no"), email = req.s("email"), password = req.s("password");
        if (name.isEmpty()) throw new Pricing.Refused("Please enter your name.");
        if (!phone.matches("[0-9]{10}")) throw new Pricing.Refused("Please enter a valid 10-digit mobile number.");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Pricing.Refused("Please enter a valid email address.");
        if (password.length() < 4) throw new Pricing.Refused("The password needs at least 4 characters.");
        if (st.city(req.s("city")) == null) throw new Pricing.Refused("Please choose one of our service cities.");
        Store.Customer c = st.byPhone(phone);
        if (c != null && c.verified) throw new Pricing.Refused(908, "This number is already registered. Please sign in.");
        if (c == null) {
            c = new Store.Customer();
            c.id = st.newId();
            c.phone = phone;
            c.referralCode = Store.referralCode(name, c.id);
            st.customers.put(c.id, c);
        }
        c.name = name;
        c.email = email;
        c.gender = req.s("gender");
        c.city = st.city(req.s("city")).get("name").getAsString();
        c.passwordHash = Store.hash(c, password);
        st.sendOtp(c, 0);
        return signedIn(st.newSession(c, false), false);
    }

    /** The customer behind any token of an OTP step (proven or not). */
    private Store.Customer pending(Backend.Req req) {
        Store.Customer c = st.customerFor(req.s("access_token"), false);
        if (c == null) throw new Pricing.Refused(601, "Your session has expired. Please try again.");
        return c;
    }

    /** The OTP sent to the phone proves it: the customer is verified and the token opens everything. */
    private Object validateOtp(Backend.Req req) {
        Store.Customer c = pending(req);
        if (c.otp.isEmpty() || !c.otp.equals(req.s("otp"))) throw new Pricing.Refused("Incorrect OTP. Please check the code and try again.");
        c.otp = "";
        c.verified = true;
        st.sessions.get(req.s("access_token")).full = true;
        return signedIn(req.s("access_token"), true);
    }

    private Object resendOtp(Backend.Req req) {
        st.sendOtp(pending(req), req.i("flag") == 1 ? 1 : 0);
        return OPEN.ok("", null, null);
    }

    private Object signIn(Backend.Req req) {
        Store.Customer c = st.byPhone(req.s("number"));
        if (c == null) throw new Pricing.Refused(912, "This number is not registered with us. Please sign up.");
        if (!Store.hash(c, req.params.getOrDefault("password", "")).equals(c.passwordHash)) {
            throw new Pricing.Refused(401, "The mobile number or password is incorrect.");
        }
        if (!c.verified) {
            st.sendOtp(c, 0);
            return signedIn(st.newSession(c, false), false);
        }
        return signedIn(st.newSession(c, true), true);
    }

    /** The start with a kept token: the profile, the service cities and the referral; 108 while the phone is unproven. */
    private Object tokenLogin(Backend.Req req) {
        Store.Customer c = st.customerFor(req.s("access_token"), false);
        if (c == null) throw new Pricing.Refused(204, "Access token is expired. please sign up again.");
        if (st.customerFor(req.s("access_token"), true) == null) throw new Pricing.Refused(108, "Please verify your phone number.");
        JsonArray places = new JsonArray();
        for (JsonElement e : st.list("cities")) {
            JsonObject city = e.getAsJsonObject();
            places.add(obj("city", city.get("name"), "state", city.get("state"), "latitude", city.get("latitude"), "longitude", city.get("longitude")));
        }
        // A salon visit of today that has begun and is not paid yet is paid from the app.
        Store.Appointment unpaid = null;
        for (Store.Appointment a : st.appointments.values()) {
            if (a.customerId == c.id && a.salon && !a.cancelled && a.paid < a.total && !a.start.isAfter(LocalDateTime.now())
                    && a.start.toLocalDate().equals(LocalDate.now())) unpaid = a;
        }
        JsonObject referral = st.seed.getAsJsonObject("referral");
        String[] name = c.name.split(" ", 2);
        return LOGIN.ok("", "data", List.of(obj("places_in_service", places, "customer_id", c.id, "customer_first_name", name[0],
                "customer_last_name", name.length > 1 ? name[1] : "", "customer_full_name", c.name, "customer_phone_no_prefix", "+91",
                "customer_phone_no", c.phone, "customer_gender", c.gender, "customer_email", c.email, "customer_image_path", c.profileImage,
                "customer_birth_date", c.birthday, "customer_anniversary_date", c.anniversary, "customer_verification_status", c.verified ? 1 : 0,
                "referral_code", c.referralCode, "referral_amount", referral.get("amount"), "referral_message", referral.get("message"),
                "is_payment_pending", unpaid == null ? 0 : 1, "appointment_id", unpaid == null ? 0 : unpaid.id)));
    }

    /** The seeded articles, each with its picture under /images/ and its page under /articles/. */
    private Object articles(Backend.Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list("articles")) {
            JsonObject a = e.getAsJsonObject();
            out.add(obj("article_id", a.get("article_id"), "heading", a.get("heading"), "summary", a.get("summary"),
                    "s3_path", Store.image(a.get("image").getAsString()), "url", "https://engine.app.example:" + Backend.PORT + "/articles/" + a.get("article_id")));
        }
        if (out.size() == 0) throw new Pricing.Refused(701, "No articles found.");
        return ARTICLES.ok("", "data", out);
    }

    private Object forgotPassword(Backend.Req req) {
        Store.Customer c = st.byPhone(req.s("number"));
        if (c == null) throw new Pricing.Refused(912, "This number is not registered with us. Please sign up.");
        st.sendOtp(c, 0);
        return signedIn(st.newSession(c, false), false);
    }

    private Object resetPassword(Backend.Req req) {
        if (req.s("password").length() < 4) throw new Pricing.Refused("The password needs at least 4 characters.");
        Store.Customer c = pending(req);
        String otp = c.otp;
        Object out = validateOtp(req);
        if (!otp.isEmpty()) c.passwordHash = Store.hash(c, req.s("password"));
        return out;
    }

    private static JsonObject item(JsonObject s, int price) {
        return obj("service_id", s.get("service_id"), "service_name", s.get("service_name"), "cost", price,
                "service_is_new", s.get("is_new"), "discount", s.get("discount"), "duration", s.get("duration"),
                "description", s.get("description"));
    }

    /** What the city offers: services by category, and packages; what "0" = services only, "1" = packages only. */
    private Object services(Backend.Req req) {
        String city = req.s("city");
        JsonArray groups = new JsonArray(), combos = new JsonArray();
        for (JsonElement ce : st.list("categories")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.list("home_services")) {
                JsonObject s = e.getAsJsonObject();
                int price = Store.price(s, city);
                if (price < 0 || !s.get("category_id").equals(ce.getAsJsonObject().get("category_id"))) continue;
                if (!s.has("package") && !req.s("what").equals("1")) list.add(item(s, price));
                if (s.has("package") && !req.s("what").equals("0")) combos.add(item(s, price));
            }
            if (list.size() > 0) groups.add(obj("category_name", ce.getAsJsonObject().get("category_name"), "list", list));
        }
        return OPEN.ok("", "message", obj("services", obj("all", groups), "packages", obj("all", combos)));
    }

    private static LocalDateTime when(String s) {
        try {
            return LocalDateTime.parse(s.trim(), Store.MINUTE);
        } catch (DateTimeParseException e) {
            throw new Pricing.Refused("Please pick a valid date and time.");
        }
    }

    private Object taxes(Backend.Req req) {
        JsonArray out = new JsonArray();
        for (JsonObject t : Pricing.taxes(st, req.s("city"), when(req.s("when")))) out.add(obj("name", t.get("name"), "amount", t.get("amount")));
        return OPEN.ok("", "message", out);
    }

    private Object promotions(Backend.Req req) {
        JsonObject city = st.city(req.s("city"));
        if (city != null) req.customer.city = city.get("name").getAsString();
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list("promotions")) {
            JsonObject p = e.getAsJsonObject();
            if (city != null && Pricing.offered(p, req.customer.city, LocalDate.now())) {
                out.add(obj("name", p.get("code"), "description", p.get("description")));
            }
        }
        if (out.size() == 0) throw new Pricing.Refused(711, "Sorry! No coupons are available in your area.");
        return HOME.ok("", "message", out);
    }

    /** The offers screen's form: the promotions on offer today in the service city around "lat,long" (none outside every city). */
    private Object promotionsNear(Backend.Req req) {
        String[] ll = req.s("lat_long").split(",");
        JsonObject near = null;
        if (ll.length == 2) {
            try {
                double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
                for (JsonElement e : st.list("cities")) {
                    JsonObject c = e.getAsJsonObject();
                    if (Store.metres(lat, lng, c.get("latitude").getAsDouble(), c.get("longitude").getAsDouble()) <= c.get("radius").getAsDouble()) near = c;
                }
            } catch (NumberFormatException ignored) {
                // no point: no city
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list("promotions")) {
            JsonObject p = e.getAsJsonObject();
            if (near != null && Pricing.offered(p, near.get("name").getAsString(), LocalDate.now())) {
                out.add(obj("name", p.get("code"), "description", p.get("description")));
            }
        }
        return HOME.ok("", "message", out);
    }

    private Object verifyPromo(Backend.Req req) {
        String city = Pricing.cityFor(st, req.customer, req.s("service_ids"));
        List<Store.Line> lines = Pricing.homeLines(st, city, req.s("service_ids"));
        int off = Pricing.discount(st, req.customer, req.s("promotional_code"), city, lines, when(req.s("when")));
        return HOME.ok("", "message", obj("cost_after_promo", (int) (Pricing.subtotal(lines) - off)));
    }

    private Store.Address address(Backend.Req req) {
        Store.Address a = st.addresses.get(req.i("address_id"));
        if (a == null || a.deleted || a.customerId != req.customer.id) throw new Pricing.Refused("Please select one of your addresses.");
        return a;
    }

    private Object addresses(Backend.Req req) {
        JsonArray out = new JsonArray();
        for (Store.Address a : st.addresses.values()) {
            if (a.customerId == req.customer.id && !a.deleted) {
                out.add(obj("address_id", a.id, "address", a.address, "city", a.city, "latitude", a.latitude, "longitude", a.longitude));
            }
        }
        return HOME.ok("", "message", out);
    }

    private Object addAddress(Backend.Req req) {
        JsonObject city = st.city(req.s("city"));
        double lat = req.d("latitude"), lng = req.d("longitude");
        if (req.s("address").isEmpty()) throw new Pricing.Refused("Please enter the address.");
        if (city == null) throw new Pricing.Refused("Please choose one of our service cities.");
        if (Double.isNaN(lat) || Double.isNaN(lng) || (lat == 0 && lng == 0)) throw new Pricing.Refused("Please pick the location on the map.");
        if (Store.metres(lat, lng, city.get("latitude").getAsDouble(), city.get("longitude").getAsDouble()) > city.get("radius").getAsDouble()) {
            throw new Pricing.Refused("This location is outside our service area in " + city.get("name").getAsString() + ".");
        }
        Store.Address a = new Store.Address();
        a.id = st.newId();
        a.customerId = req.customer.id;
        a.address = req.s("address");
        a.landmark = req.s("landmark");
        a.city = city.get("name").getAsString();
        a.latitude = lat;
        a.longitude = lng;
        st.addresses.put(a.id, a);
        req.customer.city = a.city;
        return HOME.ok("", "message", obj("address_id", a.id));
    }

    private Object deleteAddress(Backend.Req req) {
        address(req).deleted = true;
        return HOME.ok("", null, null);
    }

    private Object submitBooking(Backend.Req req) {
        if (req.i("address_id") <= 0) throw new Pricing.Refused("Please select an address.");
        Store.Address at = address(req);
        LocalDateTime when = when(req.s("when"));
        if (when.isBefore(LocalDateTime.now())) throw new Pricing.Refused("Please pick a time in the future.");
        Store.Appointment a = Pricing.homeBooking(st, req.customer, req.s("service_ids"), req.s("promotional_code"), when, at);
        a.stylistId = Pricing.assignHomeStylist(st, a, at);
        st.appointments.put(a.id, a);
        req.customer.city = a.city;
        String stylist = a.stylistId > 0 ? stylistName(a.stylistId) + " will be with you on " : "We will assign a stylist for ";
        return HOME.ok("", "message", obj("display_message", "Booking #" + a.id + " confirmed. " + stylist
                + when.format(java.time.format.DateTimeFormatter.ofPattern("d MMM, h:mm a")) + ". Amount payable: ₹" + (int) a.total + "."));
    }

    String stylistName(int id) {
        JsonObject s = st.find("stylists", "service_provider_id", id);
        return s == null ? "" : s.get("full_name").getAsString();
    }

    private Store.Appointment own(Backend.Req req, boolean salon) {
        Store.Appointment a = st.appointments.get(req.i("appointment_id"));
        if (a == null || a.customerId != req.customer.id || a.salon != salon) throw new Pricing.Refused(404, "Appointment not found.");
        return a;
    }

    private Object appointments(Backend.Req req) {
        List<Store.Appointment> mine = new ArrayList<>();
        for (Store.Appointment a : st.appointments.values()) if (a.customerId == req.customer.id && !a.salon) mine.add(a);
        mine.sort(Comparator.comparing((Store.Appointment a) -> a.start).reversed());
        JsonArray out = new JsonArray();
        for (Store.Appointment a : mine) {
            JsonArray services = new JsonArray();
            for (Store.Line l : a.lines) services.add(obj("service_id", l.id, "service_name", l.name, "service_cost", (int) l.cost, "count", l.count));
            out.add(obj("appointment_id", a.id, "appointment_date", a.start.format(Store.MINUTE), "appointment_status", a.status(),
                    "promo_code", a.promoCode.isEmpty() ? null : a.promoCode, "total_amount", (int) a.total, "tax_amount", String.valueOf((int) a.tax),
                    "has_rated", a.rated ? 1 : 0, "assignee_name", stylistName(a.stylistId), "services", services,
                    "amount_paid", (int) a.paid, "to_show", a.cancelled ? 0 : 1));
        }
        return HOME.ok("", "message", obj("appointments", out));
    }

    private Object reasons(String key, boolean withId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list(key)) {
            JsonObject r = e.getAsJsonObject();
            out.add(withId ? obj("reason_id", r.get("reason_id"), "reason_text", r.get("reason_text"), "needs_comment", r.get("needs_comment"))
                    : obj("reason_text", r.get("reason_text"), "needs_comment", r.get("needs_comment")));
        }
        return REASONS.ok("", "data", out);
    }

    /** Cancels an appointment that hasn't started; shared by the at-home and salon cancels. */
    static void cancel(Store.Appointment a) {
        if (a.cancelled) throw new Pricing.Refused("This appointment is already cancelled.");
        if (!LocalDateTime.now().isBefore(a.start)) throw new Pricing.Refused("This appointment has already started or taken place, so it can't be cancelled.");
        a.cancelled = true;
    }

    private Object cancelWithReason(Backend.Req req) {
        Store.Appointment a = own(req, false);
        JsonObject reason = st.find("cancel_reasons", "reason_id", req.i("option_id"));
        if (reason == null) throw new Pricing.Refused("Please choose a reason for cancelling.");
        if (reason.get("needs_comment").getAsInt() == 1 && req.s("cancellation_reason").isEmpty()) {
            throw new Pricing.Refused("Please tell us why you are cancelling.");
        }
        cancel(a);
        a.cancelReasonId = reason.get("reason_id").getAsInt();
        a.cancelReason = req.s("cancellation_reason").isEmpty() ? reason.get("reason_text").getAsString() : req.s("cancellation_reason");
        Backend.log("appointment " + a.id + " cancelled: " + a.cancelReason);
        return HOME.ok("", null, null);
    }

    private Object rate(Backend.Req req) {
        Store.Appointment a = own(req, false);
        if (!a.status().equals("Complete")) throw new Pricing.Refused("You can rate an appointment once it is complete.");
        if (a.rated) throw new Pricing.Refused("You have already rated this appointment.");
        double rating = req.d("rating_value");
        if (!(rating >= 1 && rating <= 5)) throw new Pricing.Refused("Please give a rating from 1 to 5 stars.");
        if (rating < 4 && req.s("review_text").isEmpty()) throw new Pricing.Refused("Please tell us what went wrong.");
        a.rated = true;
        a.rating = (int) Math.round(rating);
        a.review = req.s("review_text");
        if (a.stylistId > 0) {
            st.stylistReviews.get(a.stylistId).add(obj("by", req.customer.name, "review", a.review, "rating", rating));
        }
        return RATING.ok("Thank you for your feedback!", null, null);
    }

    private Object initiatePayment(Backend.Req req) {
        Store.Appointment a = own(req, false);
        if (a.cancelled) throw new Pricing.Refused("This appointment is cancelled.");
        if (!req.s("payment_mode").equals("2")) throw new Pricing.Refused("This payment mode is not supported.");
        int due = (int) (a.total - a.paid);
        if (due <= 0) throw new Pricing.Refused(729, "Nothing is due on this appointment.");
        a.pendingOrder = "ORD" + a.id + "T" + java.time.Instant.now().getEpochSecond();
        return HOME.reply(728, "", "message", obj("amount", String.valueOf(due), "order_id", a.pendingOrder, "customer_id", "CUST" + req.customer.id));
    }

    /** Records a payment the gateway reported as successful for the order made above. */
    private Object paymentSucceeded(Backend.Req req) {
        Store.Appointment a = own(req, false);
        int due = (int) (a.total - a.paid);
        double amount = req.d("TXNAMOUNT");
        boolean ok = a.pendingOrder != null && a.pendingOrder.equals(req.s("ORDERID")) && req.s("STATUS").equals("TXN_SUCCESS")
                && req.i("RESPCODE") == 1 && !req.s("TXNID").isEmpty() && amount == due;
        if (!ok) throw new Pricing.Refused(732, "We could not confirm this payment. If money was deducted, it will be refunded.");
        a.paid += due;
        a.transactionId = req.s("TXNID");
        a.pendingOrder = null;
        return HOME.reply(731, "Payment recorded.", null, null);
    }

    /** /get_appointment_details with user_type: the appointment and where its stylist is now. */
    Object currentAppointment(Backend.Req req) {
        Store.Appointment a = own(req, false);
        Store.Address at = st.addresses.get(a.addressId);
        JsonObject stylist = st.find("stylists", "service_provider_id", a.stylistId);
        String s = a.status();
        int status = a.cancelled ? 3 : s.equals("Complete") ? 2 : s.equals("Confirmed") ? 1 : 0;
        double[] pos = stylistPosition(a, stylist, at);
        JsonArray packages = new JsonArray();
        for (Store.Line l : a.lines) {
            for (int i = 0; i < l.count; i++) {
                JsonObject svc = st.find("home_services", "service_id", l.id);
                packages.add(obj("package_id", l.id, "package_name", l.name, "package_cost_in_rupees", (int) l.cost, "package_duration", l.duration,
                        "package_description", svc.get("description"), "package_discount", svc.get("discount"), "package_tax", 0));
            }
        }
        JsonObject city = st.city(a.city);
        return HOME.ok("", "message", obj("appointment_id", a.id, "request_id", a.id, "customer_id", req.customer.id,
                "customer_full_name", req.customer.name, "customer_phone_prefix", "+91", "customer_phone_no", req.customer.phone,
                "profile_image", stylist == null ? "" : Store.image(stylist.get("image").getAsString()),
                "customer_appointment_address", at.address + (at.landmark.isEmpty() ? "" : ", " + at.landmark),
                "latitude", at.latitude, "longitude", at.longitude, "service_provider_id", a.stylistId,
                "service_provider_name", stylistName(a.stylistId),
                "service_provider_phone_prefix", stylist == null ? "" : stylist.get("phone_number_prefix"),
                "service_provider_phone_no", stylist == null ? "" : stylist.get("phone_number"),
                "appointment_accepted_datetime", epoch(a.start), "appointment_service_start_datetime", epoch(a.start),
                "appointment_service_ends_datetime", epoch(a.end), "appointment_status", status,
                "appointment_cancelled_by_customer", a.cancelled ? 1 : 0, "appointment_cancelled_by_admin", 0,
                "total_amount", (int) a.total, "payment_status", a.paid >= a.total ? 1 : 0, "payment_id", a.transactionId == null ? "" : "PAY" + a.id,
                "transaction_id", a.transactionId == null ? "" : a.transactionId, "city", a.city,
                "state", city == null ? "" : city.get("state"), "identifier", a.id, "has_rated", a.rated ? 1 : 0,
                "stylist_lat", pos[0], "stylist_long", pos[1], "packages", packages));
    }

    private static int epoch(LocalDateTime t) {
        return (int) t.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** The stylist leaves home an hour before the start and travels straight to the customer. */
    static double[] stylistPosition(Store.Appointment a, JsonObject stylist, Store.Address at) {
        if (stylist == null) return new double[]{0, 0};
        double fromLat = stylist.get("latitude").getAsDouble(), fromLng = stylist.get("longitude").getAsDouble();
        LocalDateTime now = LocalDateTime.now();
        if (a.cancelled || !now.isBefore(a.end)) return new double[]{fromLat, fromLng};
        double f = java.time.Duration.between(a.start.minusHours(1), now).getSeconds() / 3600.0;
        f = Math.max(0, Math.min(1, f));
        return new double[]{fromLat + f * (at.latitude - fromLat), fromLng + f * (at.longitude - fromLng)};
    }

    /** /cancel_appointment for an at-home appointment (TrackAppointmentActivity). */
    Object cancelHome(Backend.Req req) {
        cancel(own(req, false));
        return HOME.ok("", null, null);
    }
}
