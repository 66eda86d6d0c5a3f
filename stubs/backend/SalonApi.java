package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Backend.obj;

/**
 * Endpoints of the salon side and the customer's profile and notifications: salons near a point
 * or by service, salon and stylist profiles, free stylists for a slot, adding, rescheduling,
 * cancelling and paying salon appointments, stylist reviews.
 */
final class SalonApi {

    /** retrofit.* salon classes: {"status", "message", "data": [...]}; 204 = bad token. */
    static final Backend.Env SALON = new Backend.Env("status", "message", 204, true);
    /** For an appointment id of neither kind: the failure in both envelopes. */
    private static final Backend.Env EITHER = new Backend.Env("status", "message", 204, true) {
        @Override
        JsonObject fail(int status, String message) {
            return obj("status", status, "message", message, "status_code", status == 204 ? 601 : status, "error_message", message);
        }
    };
    /** Salons farther than this from the customer's point are not "near" (metres). */
    private static final double NEAR = 50000;

    private final Store st;
    private final Api home;

    SalonApi(Store st) {
        this.st = st;
        this.home = new Api(st);
    }

    void register(Map<String, Backend.Route> r) {
        Api.on(r, "/get_nearest_salon_list", SALON, this::nearest);
        Api.on(r, "/get_business_on_services", SALON, this::byServices);
        Api.on(r, "/search_for_custom_service", SALON, this::byName);
        Api.on(r, "/get_business_profile_info", SALON, this::salonProfile);
        Api.on(r, "/get_business_services_from_service_ids", SALON, this::servicesFromIds);
        Api.on(r, "/get_salon_stylist_list", SALON, this::stylists);
        Api.on(r, "/get_stylist_profile_info", SALON, this::stylistProfile);
        Api.on(r, "/get_all_service_provider_for_appointment", SALON, this::allProviders);
        Api.on(r, "/get_one_service_provider_for_appointment", SALON, this::oneProvider);
        Api.on(r, "/get_any_service_provider_for_appointment", SALON, this::anyProvider);
        Api.on(r, "/add_appointments", SALON, this::add);
        Api.on(r, "/reschedule_appointment", SALON, this::reschedule);
        Api.on(r, "/make_appointment_payment", SALON, this::pay);
        Api.on(r, "/set_stylist_reviews_and_rating", SALON, this::review);
        Api.on(r, "/get_notification", SALON, this::notifications);
        Api.on(r, "/delete_notification", SALON, this::deleteNotification);
        Api.on(r, "/complete_customer_profile_new", SALON, this::completeProfile);
        Api.on(r, "/complete_customer_profile", SALON, this::completeProfile);
        // Shared paths: an at-home caller (user_type sent, or an at-home appointment) reads the
        // status_code envelope; a salon caller reads this one.
        r.put("/get_appointment_details", new Backend.Route(req -> req.params.containsKey("user_type") ? Api.HOME : SALON,
                req -> req.params.containsKey("user_type") ? home.currentAppointment(req) : details(req)));
        r.put("/cancel_appointment", new Backend.Route(req -> kind(req) == null ? EITHER : kind(req) ? SALON : Api.HOME,
                req -> kind(req) == Boolean.FALSE ? home.cancelHome(req) : cancel(req)));
    }

    /** Whether the appointment named in the request is a salon one (null: no such appointment). */
    private Boolean kind(Backend.Req req) {
        Store.Appointment a = st.appointments.get(req.i("appointment_id"));
        return a == null ? null : a.salon;
    }

    private JsonObject salon(int id) {
        JsonObject s = st.find("salons", "business_id", id);
        if (s == null) throw new Pricing.Refused(404, "Salon not found.");
        return s;
    }

    private double rating(JsonObject salon) {
        List<JsonObject> reviews = new ArrayList<>();
        for (JsonElement e : salon.getAsJsonArray("reviews")) reviews.add(e.getAsJsonObject());
        return Store.average(reviews);
    }

    private static String frontImage(JsonObject salon) {
        JsonArray front = salon.getAsJsonObject("images").getAsJsonArray("front");
        return front.size() == 0 ? "" : Store.image(front.get(0).getAsString());
    }

    /** Salons within reach of the point, nearest first, each as the list rows read it. */
    private List<JsonObject> near(Backend.Req req) {
        double lat = req.d("latitude"), lng = req.d("longitude");
        if (Double.isNaN(lat) || Double.isNaN(lng)) throw new Pricing.Refused("Please choose a location.");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.list("salons")) {
            JsonObject s = e.getAsJsonObject();
            double m = Store.metres(lat, lng, s.get("business_latitude").getAsDouble(), s.get("business_longitude").getAsDouble());
            if (m > NEAR) continue;
            out.add(obj("business_id", s.get("business_id"), "business_name", s.get("business_name"),
                    "business_address", s.get("business_address"), "business_latitude", s.get("business_latitude"),
                    "business_longitude", s.get("business_longitude"), "business_currency_type", s.get("business_currency_type"),
                    "business_final_rating", rating(s), "profile_image_path", frontImage(s),
                    "distance", Math.round(m / 1609.344 * 100) / 100.0));
        }
        out.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        return out;
    }

    private Object nearest(Backend.Req req) {
        List<JsonObject> out = near(req);
        return SALON.ok(out.isEmpty() ? "There are no salons near this location yet." : "", "data", out);
    }

    private Object byServices(Backend.Req req) {
        if (req.s("service_ids").isEmpty()) throw new Pricing.Refused("Please select at least one service.");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : near(req)) {
            try {
                List<JsonObject> services = Pricing.salonServices(salon(row.get("business_id").getAsInt()), req.s("service_ids"));
                double cost = 0;
                for (JsonObject s : services) cost += Pricing.salonPrice(s);
                row.addProperty("total_cost", cost);
                row.addProperty("total_duration", Pricing.duration(services));
                out.add(row);
            } catch (Pricing.Refused notOffered) {
                // this salon lacks one of the services
            }
        }
        return SALON.ok(out.isEmpty() ? "No salon near you offers all of these services." : "", "data", out);
    }

    private Object byName(Backend.Req req) {
        String term = req.s("service_name").toLowerCase(Locale.ROOT);
        if (term.isEmpty()) throw new Pricing.Refused("Please enter a service to search for.");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : near(req)) {
            JsonArray list = new JsonArray();
            for (JsonElement e : salon(row.get("business_id").getAsInt()).getAsJsonArray("services")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("service_name").getAsString().toLowerCase(Locale.ROOT).contains(term)) list.add(service(s, false));
            }
            if (list.size() == 0) continue;
            row.add("service_list", list);
            out.add(row);
        }
        return SALON.ok(out.isEmpty() ? "No salon near you offers \"" + req.s("service_name") + "\"." : "", "data", out);
    }

    private static JsonObject service(JsonObject s, boolean withDescription) {
        JsonObject o = obj("business_service_id", s.get("business_service_id"), "service_name", s.get("service_name"),
                "service_duration", s.get("service_duration"), "service_cost", s.get("service_cost"),
                "discount", s.get("discount"), "service_product_cost", s.get("service_product_cost"));
        if (withDescription) o.add("service_description", s.get("service_description"));
        return o;
    }

    /** Services grouped by category, as the salon and stylist profiles list them. */
    private JsonArray byCategory(JsonObject salon, JsonArray onlyIds) {
        JsonArray out = new JsonArray();
        for (JsonElement ce : st.list("categories")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : salon.getAsJsonArray("services")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("category_id").equals(ce.getAsJsonObject().get("category_id")) && (onlyIds == null || onlyIds.contains(s.get("business_service_id")))) {
                    list.add(service(s, true));
                }
            }
            if (list.size() > 0) {
                out.add(obj("category_id", ce.getAsJsonObject().get("category_id"), "category_name", ce.getAsJsonObject().get("category_name"), "service_list", list));
            }
        }
        return out;
    }

    private Object salonProfile(Backend.Req req) {
        JsonObject s = salon(req.i("business_id"));
        int id = s.get("business_id").getAsInt();
        JsonArray reviews = new JsonArray();
        int n = 0;
        for (JsonElement e : s.getAsJsonArray("reviews")) {
            JsonObject r = e.getAsJsonObject();
            reviews.add(obj("review_id", id * 100 + ++n, "review_given_by_id", 0, "review_given_to_id", id,
                    "review_given_by_full_name", r.get("by"), "review_given_to_full_name", s.get("business_name"),
                    "review", r.get("review"), "review_rating", r.get("rating")));
        }
        JsonArray days = new JsonArray();
        for (DayOfWeek d : DayOfWeek.values()) {
            JsonArray slots = new JsonArray();
            JsonElement h = s.getAsJsonArray("hours").get(d.getValue() - 1);
            if (!h.isJsonNull()) {
                LocalTime open = LocalTime.parse(h.getAsString().split("-")[0]), close = LocalTime.parse(h.getAsString().split("-")[1]);
                // Seconds of the day, not LocalTime, which wraps at midnight (a salon open till 23:59).
                for (int t = open.toSecondOfDay(); t < close.toSecondOfDay(); t += 900) {
                    slots.add(LocalTime.ofSecondOfDay(t) + "-" + LocalTime.ofSecondOfDay(Math.min(t + 900, close.toSecondOfDay())));
                }
            }
            days.add(obj("day_id", d.getValue(), "week_day", d.getDisplayName(TextStyle.FULL, Locale.ENGLISH), "slots", slots));
        }
        JsonObject images = new JsonObject();
        int type = 0;
        for (String kind : new String[]{"front", "side", "inside"}) {
            JsonArray list = new JsonArray();
            type++;
            for (JsonElement e : s.getAsJsonObject("images").getAsJsonArray(kind)) {
                list.add(obj("profile_image_id", id * 100 + list.size() + type * 10, "business_id", id, "profile_image_type", type,
                        "profile_image_path", Store.image(e.getAsString())));
            }
            images.add(kind + "Image", list);
        }
        JsonArray imageGroups = new JsonArray();
        imageGroups.add(images);
        JsonObject data = obj("business_review_count", reviews.size(), "business_reviews", reviews, "business_final_rating", rating(s),
                "business_availability_bit", days, "business_images", imageGroups, "business_category_services", byCategory(s, null));
        for (String k : new String[]{"business_id", "business_name", "business_address", "business_city", "business_state", "business_country",
                "business_zipcode", "business_phone_number_prefix", "business_phone_number", "business_website", "facebook_page",
                "twitter_username", "business_latitude", "business_longitude", "business_descriptions", "business_currency_type"}) {
            data.add(k, s.get(k));
        }
        return SALON.ok("", "data", List.of(data));
    }

    private Object servicesFromIds(Backend.Req req) {
        JsonArray out = new JsonArray();
        for (JsonObject s : Pricing.salonServices(salon(req.i("business_id")), req.s("service_ids"))) out.add(service(s, false));
        return SALON.ok("", "data", out);
    }

    private JsonObject stylist(int id) {
        JsonObject s = st.find("stylists", "service_provider_id", id);
        if (s == null || !s.has("business_id")) throw new Pricing.Refused(404, "Stylist not found.");
        return s;
    }

    private Object stylists(Backend.Req req) {
        JsonObject salon = salon(req.i("business_id"));
        JsonArray out = new JsonArray();
        for (JsonObject s : Pricing.stylistsFor(st, salon, List.of())) {
            out.add(obj("service_provider_id", s.get("service_provider_id"), "full_name", s.get("full_name"), "image", Store.image(s.get("image").getAsString())));
        }
        return SALON.ok(out.size() == 0 ? "No stylists listed for this salon." : "", "data", out);
    }

    private Object stylistProfile(Backend.Req req) {
        JsonObject s = stylist(req.i("service_provider_id"));
        int id = s.get("service_provider_id").getAsInt();
        JsonObject salon = salon(s.get("business_id").getAsInt());
        JsonArray reviews = new JsonArray();
        int n = 0;
        for (JsonObject r : st.stylistReviews.get(id)) {
            reviews.add(obj("review_id", id * 100 + ++n, "review_given_by_id", r.has("customer_id") ? r.get("customer_id") : 0,
                    "review_given_by_full_name", r.get("by"), "review", r.get("review"), "review_rating", r.get("rating")));
        }
        return SALON.ok("", "data", List.of(obj("service_provider_id", id, "full_name", s.get("full_name"), "business_id", salon.get("business_id"),
                "business_name", salon.get("business_name"), "email", s.get("email"), "phone_number_prefix", s.get("phone_number_prefix"),
                "phone_number", s.get("phone_number"), "image", Store.image(s.get("image").getAsString()), "final_rating", st.stylistRating(id),
                "business_currency_type", salon.get("business_currency_type"), "service_provider_services", byCategory(salon, s.getAsJsonArray("services")),
                "service_provider_reviews", reviews)));
    }

    private static LocalDateTime time(String s) {
        try {
            return LocalDateTime.parse(s.trim(), Store.SECOND);
        } catch (DateTimeParseException e) {
            throw new Pricing.Refused("Please pick a valid date and time.");
        }
    }

    private JsonObject provider(JsonObject s, String ratingKey) {
        return obj("service_provider_id", s.get("service_provider_id"), "full_name", s.get("full_name"),
                "image", Store.image(s.get("image").getAsString()), "phone_number_prefix", s.get("phone_number_prefix"),
                "phone_number", s.get("phone_number"), "email", s.get("email"), ratingKey, st.stylistRating(s.get("service_provider_id").getAsInt()));
    }

    private JsonObject withSlots(JsonObject salon, JsonObject s, List<JsonObject> services, LocalDateTime day) {
        JsonObject o = provider(s, "final_rating");
        o.add("interval", Backend.GSON.toJsonTree(Pricing.freeSlots(st, salon, s.get("service_provider_id").getAsInt(),
                day.toLocalDate(), Pricing.slotMinutes(services), 0)));
        return o;
    }

    private Object allProviders(Backend.Req req) {
        JsonObject salon = salon(req.i("business_id"));
        List<JsonObject> services = Pricing.salonServices(salon, req.s("business_service_ids"));
        LocalDateTime day = time(req.s("appointment_start_time"));
        if (Pricing.hours(salon, day.toLocalDate()) == null) throw new Pricing.Refused("The salon is closed on this day. Please pick another date.");
        JsonArray out = new JsonArray();
        for (JsonObject s : Pricing.stylistsFor(st, salon, services)) {
            JsonObject row = withSlots(salon, s, services, day);
            if (row.getAsJsonArray("interval").size() > 0) out.add(row);
        }
        return SALON.ok(out.size() == 0 ? "No stylist is free on this day. Please pick another date." : "", "data", out);
    }

    private Object oneProvider(Backend.Req req) {
        JsonObject s = stylist(req.i("stylist_id"));
        JsonObject salon = salon(s.get("business_id").getAsInt());
        List<JsonObject> services = Pricing.salonServices(salon, req.s("business_service_ids"));
        if (Pricing.stylistsFor(st, salon, services).stream().noneMatch(x -> x.equals(s))) {
            throw new Pricing.Refused(s.get("full_name").getAsString() + " does not do all of the selected services.");
        }
        JsonObject row = withSlots(salon, s, services, time(req.s("appointment_start_time")));
        if (row.getAsJsonArray("interval").size() == 0) return SALON.ok(s.get("full_name").getAsString() + " is not free on this day.", "data", new JsonArray());
        return SALON.ok("", "data", List.of(row));
    }

    /** Checks a start time for a salon visit: in the future and inside the opening hours. */
    private static void checkSlot(JsonObject salon, LocalDateTime start, LocalDateTime end) {
        if (!start.isAfter(LocalDateTime.now())) throw new Pricing.Refused("Appointment can not be booked in the past.");
        LocalTime[] h = Pricing.hours(salon, start.toLocalDate());
        if (h == null) throw new Pricing.Refused("The salon is closed on this day. Please pick another date.");
        if (!Pricing.withinHours(salon, start, end)) throw new Pricing.Refused("The salon is open from " + h[0] + " to " + h[1] + " on this day.");
    }

    private Object anyProvider(Backend.Req req) {
        JsonObject salon = salon(req.i("business_id"));
        List<JsonObject> services = Pricing.salonServices(salon, req.s("business_service_ids"));
        LocalDateTime start = time(req.s("appointment_start_time")), end = start.plusMinutes(Pricing.slotMinutes(services));
        checkSlot(salon, start, end);
        List<JsonObject> free = new ArrayList<>();
        for (JsonObject s : Pricing.stylistsFor(st, salon, services)) {
            if (st.stylistFree(s.get("service_provider_id").getAsInt(), start, end, 0)) free.add(provider(s, "stylist_rating"));
        }
        free.sort(Comparator.comparingDouble((JsonObject o) -> o.get("stylist_rating").getAsDouble()).reversed());
        return SALON.ok(free.isEmpty() ? "No stylist is free at this time. Please pick another time." : "", "data", free);
    }

    private Store.Appointment own(Backend.Req req) {
        Store.Appointment a = st.appointments.get(req.i("appointment_id"));
        if (a == null || a.customerId != req.customer.id || !a.salon) throw new Pricing.Refused(404, "Appointment not found.");
        return a;
    }

    /** The stylist, at a salon, doing all the services, free for [start, start + duration). */
    private JsonObject bookable(JsonObject salon, int stylistId, List<JsonObject> services, LocalDateTime start, int skip) {
        JsonObject s = stylist(stylistId);
        if (s.get("business_id").getAsInt() != salon.get("business_id").getAsInt() || !Pricing.stylistsFor(st, salon, services).contains(s)) {
            throw new Pricing.Refused(s.get("full_name").getAsString() + " does not do all of the selected services here.");
        }
        LocalDateTime end = start.plusMinutes(Pricing.slotMinutes(services));
        checkSlot(salon, start, end);
        if (!st.stylistFree(stylistId, start, end, skip)) {
            throw new Pricing.Refused(s.get("full_name").getAsString() + " is already booked at this time. Please pick another slot.");
        }
        return s;
    }

    private Object add(Backend.Req req) {
        JsonObject s = stylist(req.i("stylist_id"));
        JsonObject salon = salon(s.get("business_id").getAsInt());
        List<JsonObject> services = Pricing.salonServices(salon, req.s("business_service_id"));
        LocalDateTime start = time(req.s("appointment_start_time"));
        bookable(salon, req.i("stylist_id"), services, start, 0);
        Store.Appointment a = Pricing.salonBooking(st, req.customer, salon, services, start);
        a.stylistId = req.i("stylist_id");
        st.appointments.put(a.id, a);
        st.notify(a, s.get("full_name").getAsString());
        return SALON.ok("Your appointment is booked.", null, null);
    }

    private Object reschedule(Backend.Req req) {
        Store.Appointment a = own(req);
        if (a.cancelled) throw new Pricing.Refused("This appointment is cancelled.");
        if (!LocalDateTime.now().isBefore(a.start)) throw new Pricing.Refused("This appointment has already started or taken place.");
        JsonObject salon = salon(a.businessId);
        List<JsonObject> services = new ArrayList<>();
        for (Store.Line l : a.lines) services.addAll(Pricing.salonServices(salon, String.valueOf(l.id)));
        LocalDateTime start = time(req.s("appointment_start_time"));
        JsonObject s = bookable(salon, req.i("stylist_id"), services, start, a.id);
        a.stylistId = req.i("stylist_id");
        a.start = start;
        a.end = start.plusMinutes(Pricing.slotMinutes(services));
        st.notify(a, s.get("full_name").getAsString());
        return SALON.ok("Your appointment is rescheduled to " + start.format(java.time.format.DateTimeFormatter.ofPattern("d MMM, h:mm a")) + ".", null, null);
    }

    private Object cancel(Backend.Req req) {
        Api.cancel(own(req));
        return SALON.ok("Your appointment is cancelled.", "data", new JsonArray());
    }

    private Object details(Backend.Req req) {
        Store.Appointment a = own(req);
        JsonObject salon = salon(a.businessId), s = stylist(a.stylistId);
        JsonArray services = new JsonArray();
        for (Store.Line l : a.lines) {
            services.add(obj("business_service_id", l.id, "service_name", l.name, "service_duration", l.duration, "service_cost", l.cost,
                    "service_product_cost", l.productCost, "service_discount", l.discount));
        }
        JsonObject d = obj("appointment_id", a.id, "appointment_start_time", a.start.format(Store.SECOND),
                "appointment_end_time", a.end.format(Store.SECOND), "appointment_status", a.status().equals("Complete") ? 1 : 0,
                "cancellation_status", a.cancelled ? 1 : 0, "is_requested", 0, "total_amount", a.total, "tax", a.tax,
                "stylist_id", a.stylistId, "stylist_name", s.get("full_name"), "stylist_image", Store.image(s.get("image").getAsString()),
                "service_provider_phone_number_prefix", s.get("phone_number_prefix"), "service_provider_phone_number", s.get("phone_number"),
                "service_provider_email", s.get("email"), "service_provider_final_rating", st.stylistRating(a.stylistId));
        for (String k : new String[]{"business_id", "business_name", "business_address", "business_latitude", "business_longitude", "business_currency_type"}) {
            d.add(k, salon.get(k));
        }
        return SALON.ok("", "data", List.of(obj("appointment_details", d, "appointment_services_details", services)));
    }

    private Object pay(Backend.Req req) {
        Store.Appointment a = own(req);
        if (a.cancelled) throw new Pricing.Refused("This appointment is cancelled.");
        if (a.paid >= a.total) throw new Pricing.Refused("This appointment is already paid.");
        if (req.i("status") != 2 || req.s("transaction_id").isEmpty()) throw new Pricing.Refused("The payment did not go through.");
        a.paid = a.total;
        a.transactionId = req.s("transaction_id");
        return SALON.ok("Payment recorded.", "data", new JsonArray());
    }

    private Object review(Backend.Req req) {
        Store.Appointment a = own(req);
        if (a.cancelled) throw new Pricing.Refused("This appointment is cancelled.");
        if (a.paid < a.total && LocalDateTime.now().isBefore(a.start)) throw new Pricing.Refused("You can review your stylist after your visit.");
        if (a.rated) throw new Pricing.Refused("You have already reviewed this appointment.");
        double rating = req.d("rating_value");
        if (!(rating > 0 && rating <= 5)) throw new Pricing.Refused("Please give a rating from 1 to 5 stars.");
        a.rated = true;
        a.rating = (int) Math.round(rating);
        a.review = req.s("review_text");
        st.stylistReviews.get(a.stylistId).add(obj("by", req.customer.name, "customer_id", req.customer.id, "review", a.review, "rating", rating));
        return SALON.ok("Thank you for your review.", null, null);
    }

    private Object notifications(Backend.Req req) {
        JsonArray out = new JsonArray();
        for (Store.Notification n : st.notifications) {
            if (n.customerId == req.customer.id) {
                out.add(obj("request_id", n.requestId, "appointment_id", n.appointmentId, "is_requested", n.isRequested, "stylist_name", n.stylistName));
            }
        }
        return SALON.ok("", "data", out);
    }

    private Object deleteNotification(Backend.Req req) {
        boolean removed = st.notifications.removeIf(n -> n.requestId == req.i("request_id") && n.customerId == req.customer.id);
        if (!removed) throw new Pricing.Refused(404, "Notification not found.");
        return SALON.ok("Notification deleted.", "data", new JsonArray());
    }

    /**
     * Email (may be left empty), birthday and anniversary ("yyyy-MM-dd", "0000-00-00" for none);
     * the multipart form (/complete_customer_profile) with flag 1 also brings a new picture in
     * profile_image, which is then served under /images/.
     */
    private Object completeProfile(Backend.Req req) {
        Store.Customer c = req.customer;
        if (!req.s("email").matches("|[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Pricing.Refused("Please enter a valid email address.");
        byte[] picture = req.i("flag") == 1 ? req.files.get("profile_image") : null;
        if (req.i("flag") == 1 && (picture == null || picture.length == 0)) throw new Pricing.Refused("Please choose a picture.");
        for (String k : new String[]{"customer_birth_day", "customer_aniversary"}) {
            if (!req.s(k).matches("|0000-00-00|(19|20)\\d\\d-(0[1-9]|1[0-2])-(0[1-9]|[12]\\d|3[01])") || req.s(k).compareTo(java.time.LocalDate.now().toString()) > 0) {
                throw new Pricing.Refused("Please enter a valid date (yyyy-MM-dd, not in the future).");
            }
        }
        c.email = req.s("email");
        c.birthday = req.s("customer_birth_day").isEmpty() ? "0000-00-00" : req.s("customer_birth_day");
        c.anniversary = req.s("customer_aniversary").isEmpty() ? "0000-00-00" : req.s("customer_aniversary");
        if (picture != null) {
            String name = "customer-" + c.id + "-" + st.newId();
            st.uploads.put(name + ".png", picture);
            c.profileImage = Store.image(name);
        }
        return SALON.ok("Profile updated.", "data", List.of(obj("profile_image", c.profileImage)));
    }
}
