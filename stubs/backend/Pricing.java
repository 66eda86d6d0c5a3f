package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's business rules: pricing a cart of at-home services in a city, promo-code rules,
 * taxes, making appointments, a salon's opening hours and its stylists' free slots.
 */
final class Pricing {

    private Pricing() {
    }

    /** A request the rules refuse; the message is what the app shows. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }

        Refused(String message) {
            this(400, message);
        }
    }

    /** "5,5,9" -> one line per service with its count, priced for the city. */
    static List<Store.Line> homeLines(Store st, String city, String idsCsv) {
        Map<Integer, Store.Line> lines = new LinkedHashMap<>();
        for (String part : idsCsv.split(",")) {
            if (part.trim().isEmpty()) continue;
            int id;
            try {
                id = Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                throw new Refused("Invalid service id: " + part);
            }
            Store.Line line = lines.get(id);
            if (line != null) {
                line.count++;
                continue;
            }
            JsonObject s = st.find("home_services", "service_id", id);
            if (s == null || Store.price(s, city) < 0) throw new Refused("A selected service is not offered in " + city + ".");
            line = new Store.Line();
            line.id = id;
            line.name = s.get("service_name").getAsString();
            line.duration = s.get("duration").getAsInt();
            line.discount = s.get("discount").getAsDouble();
            line.cost = unitPrice(Store.price(s, city), line.discount);
            lines.put(id, line);
        }
        if (lines.isEmpty()) throw new Refused("Your cart is empty.");
        return new ArrayList<>(lines.values());
    }

    /** Price after the service's own discount (whole rupees), as the app's cart shows it. */
    static double unitPrice(int cost, double discount) {
        return cost - discount;
    }

    /** The city whose catalogue prices these ids: the customer's own city if it offers them all. */
    static String cityFor(Store st, Store.Customer c, String idsCsv) {
        List<String> cities = new ArrayList<>();
        if (c.city != null) cities.add(c.city);
        for (JsonElement e : st.list("cities")) cities.add(e.getAsJsonObject().get("name").getAsString());
        for (String city : cities) {
            try {
                homeLines(st, city, idsCsv);
                return city;
            } catch (Refused ignored) {
                // try the next city
            }
        }
        throw new Refused("The selected services are not offered together in any city.");
    }

    static double subtotal(List<Store.Line> lines) {
        double sum = 0;
        for (Store.Line l : lines) sum += l.cost * l.count;
        return sum;
    }

    /** Tax percent for a city at a time: the sum of its tax lines in force then. */
    static List<JsonObject> taxes(Store st, String city, LocalDateTime when) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.list("taxes")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("city").getAsString().equalsIgnoreCase(city) && !when.toLocalDate().isBefore(LocalDate.parse(t.get("from").getAsString()))) {
                out.add(t);
            }
        }
        return out;
    }

    static double taxPercent(Store st, String city, LocalDateTime when) {
        double sum = 0;
        for (JsonObject t : taxes(st, city, when)) sum += t.get("amount").getAsDouble();
        return sum;
    }

    static JsonObject promotion(Store st, String code) {
        for (JsonElement e : st.list("promotions")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Whether a promotion is on offer in a city on a day (validity window and city list). */
    static boolean offered(JsonObject p, String city, LocalDate day) {
        if (day.isBefore(LocalDate.parse(p.get("valid_from").getAsString())) || day.isAfter(LocalDate.parse(p.get("valid_to").getAsString()))) {
            return false;
        }
        if (!p.has("cities")) return true;
        for (JsonElement c : p.getAsJsonArray("cities")) if (c.getAsString().equalsIgnoreCase(city)) return true;
        return false;
    }

    /** The whole-rupee discount a code gives this cart, or Refused with the rule it breaks. */
    static int discount(Store st, Store.Customer c, String code, String city, List<Store.Line> lines, LocalDateTime when) {
        JsonObject p = promotion(st, code);
        if (p == null) throw new Refused("Invalid promo code.");
        if (!offered(p, city, when.toLocalDate())) {
            throw new Refused(when.toLocalDate().isAfter(LocalDate.parse(p.get("valid_to").getAsString()))
                    ? "This promo code has expired." : "This promo code is not valid in " + city + " on this date.");
        }
        if (p.has("weekdays")) {
            boolean day = false;
            for (JsonElement d : p.getAsJsonArray("weekdays")) day |= d.getAsInt() == when.getDayOfWeek().getValue();
            if (!day) throw new Refused("This promo code is not valid on " + when.getDayOfWeek().toString().charAt(0)
                    + when.getDayOfWeek().toString().substring(1).toLowerCase() + "s.");
        }
        if (p.has("first_booking_only") && p.get("first_booking_only").getAsBoolean()) {
            for (Store.Appointment a : st.appointments.values()) {
                if (a.customerId == c.id && !a.salon && !a.cancelled) throw new Refused("This promo code is valid on your first booking only.");
            }
        }
        double subtotal = subtotal(lines);
        if (p.has("min_order") && subtotal < p.get("min_order").getAsDouble()) {
            throw new Refused("This promo code needs a minimum order of ₹" + p.get("min_order").getAsInt() + ".");
        }
        double base = subtotal;
        if (p.has("category_id")) {
            base = 0;
            int category = p.get("category_id").getAsInt();
            for (Store.Line l : lines) {
                if (st.find("home_services", "service_id", l.id).get("category_id").getAsInt() == category) base += l.cost * l.count;
            }
            if (base == 0) {
                throw new Refused("This promo code applies to " + st.find("categories", "category_id", category).get("category_name").getAsString() + " services only.");
            }
        }
        double off = p.get("type").getAsString().equals("flat") ? p.get("value").getAsDouble() : base * p.get("value").getAsDouble() / 100.0;
        if (p.has("max_discount")) off = Math.min(off, p.get("max_discount").getAsDouble());
        return (int) Math.min(off, subtotal);
    }

    /** Prices a cart into an unsaved at-home appointment (promo, then tax on what is left). */
    static Store.Appointment homeBooking(Store st, Store.Customer c, String idsCsv, String promo, LocalDateTime when, Store.Address address) {
        Store.Appointment a = new Store.Appointment();
        a.id = st.newId();
        a.customerId = c.id;
        a.city = address.city;
        a.addressId = address.id;
        a.lines.addAll(homeLines(st, address.city, idsCsv));
        a.start = when;
        int minutes = 0;
        for (Store.Line l : a.lines) minutes += l.duration * l.count;
        a.end = when.plusMinutes(minutes);
        a.subtotal = subtotal(a.lines);
        if (!promo.isEmpty()) {
            a.discount = discount(st, c, promo, address.city, a.lines, when);
            a.promoCode = promo.toUpperCase();
        }
        double afterPromo = (int) (a.subtotal - a.discount);
        a.tax = (int) (afterPromo * taxPercent(st, address.city, when) / 100.0);
        a.total = afterPromo + a.tax;
        return a;
    }

    /** The nearest at-home stylist of the city who is free for the whole visit, or 0. */
    static int assignHomeStylist(Store st, Store.Appointment a, Store.Address at) {
        int best = 0;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement e : st.list("stylists")) {
            JsonObject s = e.getAsJsonObject();
            if (!s.has("city") || !s.get("city").getAsString().equalsIgnoreCase(a.city)) continue;
            int id = s.get("service_provider_id").getAsInt();
            double d = Store.metres(s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble(), at.latitude, at.longitude);
            if (d < bestDistance && st.stylistFree(id, a.start, a.end, a.id)) {
                best = id;
                bestDistance = d;
            }
        }
        return best;
    }

    /**
     * A salon's services named by ids that may be catalogue service ids or the salon's own
     * business service ids ("3,7"); Refused if the salon lacks one.
     */
    static List<JsonObject> salonServices(JsonObject salon, String idsCsv) {
        List<JsonObject> out = new ArrayList<>();
        for (String part : idsCsv.split(",")) {
            if (part.trim().isEmpty()) continue;
            JsonObject match = null;
            for (JsonElement e : salon.getAsJsonArray("services")) {
                JsonObject s = e.getAsJsonObject();
                if (part.trim().equals(s.get("business_service_id").getAsString()) || part.trim().equals(s.get("service_id").getAsString())) match = s;
            }
            if (match == null) throw new Refused(salon.get("business_name").getAsString() + " does not offer one of the selected services.");
            if (!out.contains(match)) out.add(match);
        }
        if (out.isEmpty()) throw new Refused("Please select at least one service.");
        return out;
    }

    /** What the customer pays for one salon service: cost less its percent discount, plus products. */
    static double salonPrice(JsonObject s) {
        double cost = s.get("service_cost").getAsDouble();
        return cost - cost * s.get("discount").getAsDouble() / 100.0 + s.get("service_product_cost").getAsDouble();
    }

    static int duration(List<JsonObject> services) {
        int minutes = 0;
        for (JsonObject s : services) minutes += s.get("service_duration").getAsInt();
        return minutes;
    }

    /** A salon visit takes whole 15-minute slots, at least one. */
    static int slotMinutes(List<JsonObject> services) {
        return Math.max(15, (duration(services) + 14) / 15 * 15);
    }

    static Store.Appointment salonBooking(Store st, Store.Customer c, JsonObject salon, List<JsonObject> services, LocalDateTime start) {
        Store.Appointment a = new Store.Appointment();
        a.id = st.newId();
        a.salon = true;
        a.customerId = c.id;
        a.businessId = salon.get("business_id").getAsInt();
        a.city = salon.get("business_city").getAsString();
        a.start = start;
        a.end = start.plusMinutes(slotMinutes(services));
        for (JsonObject s : services) {
            Store.Line l = new Store.Line();
            l.id = s.get("business_service_id").getAsInt();
            l.name = s.get("service_name").getAsString();
            l.duration = s.get("service_duration").getAsInt();
            l.cost = s.get("service_cost").getAsDouble();
            l.discount = s.get("discount").getAsDouble();
            l.productCost = s.get("service_product_cost").getAsDouble();
            a.lines.add(l);
            a.subtotal += salonPrice(s);
        }
        a.total = a.subtotal;
        return a;
    }

    /** Opening hours on that date ("09:00-20:00"), or null when the salon is closed. */
    static LocalTime[] hours(JsonObject salon, LocalDate day) {
        JsonElement h = salon.getAsJsonArray("hours").get(day.getDayOfWeek().getValue() - 1);
        if (h.isJsonNull()) return null;
        String[] p = h.getAsString().split("-");
        return new LocalTime[]{LocalTime.parse(p[0]), LocalTime.parse(p[1])};
    }

    static boolean withinHours(JsonObject salon, LocalDateTime start, LocalDateTime end) {
        LocalTime[] h = hours(salon, start.toLocalDate());
        return h != null && !start.toLocalTime().isBefore(h[0]) && !end.isAfter(start.toLocalDate().atTime(h[1]));
    }

    /** The stylists of a salon who do every one of these services. */
    static List<JsonObject> stylistsFor(Store st, JsonObject salon, List<JsonObject> services) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.list("stylists")) {
            JsonObject s = e.getAsJsonObject();
            if (!s.has("business_id") || s.get("business_id").getAsInt() != salon.get("business_id").getAsInt()) continue;
            boolean all = true;
            for (JsonObject service : services) all &= s.getAsJsonArray("services").contains(service.get("business_service_id"));
            if (all) out.add(s);
        }
        return out;
    }

    /** The 15-minute start times on that day at which the stylist is free for `minutes`. */
    static List<String> freeSlots(Store st, JsonObject salon, int stylistId, LocalDate day, int minutes, int skipAppointment) {
        List<String> out = new ArrayList<>();
        LocalTime[] h = hours(salon, day);
        if (h == null) return out;
        for (LocalDateTime t = day.atTime(h[0]); !t.plusMinutes(minutes).isAfter(day.atTime(h[1])); t = t.plusMinutes(15)) {
            if (t.isAfter(LocalDateTime.now()) && st.stylistFree(stylistId, t, t.plusMinutes(minutes), skipAppointment)) {
                out.add(t.format(Store.SECOND));
            }
        }
        return out;
    }
}
