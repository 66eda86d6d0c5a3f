/*
 * Maps the at-home appointments reply in three levels: an envelope with status and error text, a
 * Message wrapper whose list holds one Appointment per booking, and each Appointment's list of
 * booked Service lines. Gson builds the whole tree from the JSON keys named in @SerializedName.
 * Nothing here computes a value, so totals, tax, paid amount and flags are exactly what the reply
 * held. All the nested classes are static, so each can be created and used without an enclosing
 * instance.
 */
package com.dalnonix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /android/get_all_appointments: the customer's at-home appointments, each with its
 * booked services.
 */
public class GetHomeAppointmentsOutput {

    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;
    /**
     * Null when the reply has no message object, so check it before calling getAppointments.
     */
    @SerializedName("message")
    @Expose
    private Message message;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * An object between the envelope and the list, matching a JSON message that is an object
     * holding an appointments array rather than the array itself.
     */
    public static class Message {

        /**
         * Message has a default constructor that runs this initializer, so a message without the
         * appointments key gives an empty list, not null.
         */
        @SerializedName("appointments")
        @Expose
        private List<Appointment> appointments = new ArrayList<>();

        public List<Appointment> getAppointments() {
            return appointments;
        }

        public void setAppointments(List<Appointment> appointments) {
            this.appointments = appointments;
        }

        public static class Appointment {

            /**
             * Boxed, so an appointment without an id reads as null.
             */
            @SerializedName("appointment_id")
            @Expose
            private Integer appointmentId;
            /**
             * "date time" with one space, the time as 24-hour "H:mm", e.g. "2024-05-10 14:30".
             */
            @SerializedName("appointment_date")
            @Expose
            private String appointmentDate;
            /**
             * "Pending", "Confirmed", "Complete" or "Cancelled" (compared ignoring case).
             */
            @SerializedName("appointment_status")
            @Expose
            private String appointmentStatus;
            @SerializedName("promo_code")
            @Expose
            private String promoCode;
            /**
             * Whole amount as an Integer. Gson rejects the whole reply if this key holds a
             * fractional number such as 12.5, since that cannot be read as an int.
             */
            @SerializedName("total_amount")
            @Expose
            private Integer totalAmount;
            /**
             * Text holding whole rupees (the caller parses it with Integer.valueOf); a JSON
             * number is read as its text too.
             */
            @SerializedName("tax_amount")
            @Expose
            private String taxAmount;
            /**
             * Integer flag rather than boolean; it is null when the key is absent, so compare it
             * with equals or check for null before unboxing.
             */
            @SerializedName("has_rated")
            @Expose
            private Integer hasRated;
            @SerializedName("assignee_name")
            @Expose
            private String assigneeName;
            @SerializedName("services")
            @Expose
            private List<Service> services = new ArrayList<>();
            /**
             * No setter exists; Gson writes the field directly by reflection.
             */
            @SerializedName("amount_paid")
            @Expose
            private Integer amountPaid;
            /**
             * 1 when the customer may still pay what is due (not for a cancelled booking).
             */
            @SerializedName("to_show")
            @Expose
            private Integer toShow;

            public Integer getAppointmentId() {
                return appointmentId;
            }

            public void setAppointmentId(Integer appointmentId) {
                this.appointmentId = appointmentId;
            }

            public String getAppointmentDate() {
                return appointmentDate;
            }

            public void setAppointmentDate(String appointmentDate) {
                this.appointmentDate = appointmentDate;
            }

            public String getAppointmentStatus() {
                return appointmentStatus;
            }

            public void setAppointmentStatus(String appointmentStatus) {
                this.appointmentStatus = appointmentStatus;
            }

            public String getPromoCode() {
                return promoCode;
            }

            public void setPromoCode(String promoCode) {
                this.promoCode = promoCode;
            }

            public Integer getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(Integer totalAmount) {
                this.totalAmount = totalAmount;
            }

            public String getTaxAmount() {
                return taxAmount;
            }

            public void setTaxAmount(String taxAmount) {
                this.taxAmount = taxAmount;
            }

            public Integer getHasRated() {
                return hasRated;
            }

            public void setHasRated(Integer hasRated) {
                this.hasRated = hasRated;
            }

            public String getAssigneeName() {
                return assigneeName;
            }

            public void setAssigneeName(String assigneeName) {
                this.assigneeName = assigneeName;
            }

            public List<Service> getServices() {
                return services;
            }

            /**
             * This getter and getToShow have no matching setters. After parsing, nothing in this
             * class changes the paid amount or the flag.
             */
            public Integer getAmountPaid() {
                return amountPaid;
            }

            public Integer getToShow() {
                return toShow;
            }

            public void setServices(List<Service> services) {
                this.services = services;
            }

            /**
             * Static like Appointment, so Gson can build each line without an enclosing
             * Appointment.
             */
            public static class Service {

                @SerializedName("service_id")
                @Expose
                private Integer serviceId;
                @SerializedName("service_name")
                @Expose
                private String serviceName;
                /**
                 * The class never multiplies this by count, so any line total is left to the code
                 * that reads it.
                 */
                @SerializedName("service_cost")
                @Expose
                private Integer serviceCost;
                /**
                 * How many of this service were booked.
                 */
                @SerializedName("count")
                @Expose
                private Integer count;

                public Integer getServiceId() {
                    return serviceId;
                }

                public void setServiceId(Integer serviceId) {
                    this.serviceId = serviceId;
                }

                public String getServiceName() {
                    return serviceName;
                }

                public void setServiceName(String serviceName) {
                    this.serviceName = serviceName;
                }

                public Integer getServiceCost() {
                    return serviceCost;
                }

                public void setServiceCost(Integer serviceCost) {
                    this.serviceCost = serviceCost;
                }

                /**
                 * Null when the key is missing; unboxing a null count, for example in arithmetic,
                 * throws NullPointerException.
                 */
                public Integer getCount() {
                    return count;
                }

                public void setCount(Integer count) {
                    this.count = count;
                }
            }
        }
    }
}
