package com.dalnonix.entities;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A salon appointment: the salon, the stylist, the services and the start and end times as
 * "yyyy-MM-dd HH:mm:ss". Serializable, so it can go in an Intent extra.
 */
public class Appointment implements Serializable {

    private int appointmentId;
    private Salon salon;
    private Stylist stylist;
    private String appointmentStartTime;
    private String appointmentEndTime;
    private ArrayList<Service> services;
    /**
     * Neither constructor sets totalAmount or tax; both stay 0 until their setters run.
     */
    private double totalAmount;
    private double tax;

    /**
     * An empty appointment, for a screen that has none yet.
     */
    public Appointment() {
        // The list starts empty rather than null, so readers of services need no null check.
        services = new ArrayList<>();
    }

    public Appointment(int appointmentId, Salon salon, Stylist stylist, String appointmentStartTime,
                       String appointmentEndTime, ArrayList<Service> services) {
        this.appointmentId = appointmentId;
        this.salon = salon;
        this.stylist = stylist;
        this.appointmentStartTime = appointmentStartTime;
        this.appointmentEndTime = appointmentEndTime;
        // The list passed in is kept, not copied, so later changes to it show here.
        this.services = services;
    }

    public int getAppointmentId() {
        return appointmentId;
    }

    public Salon getSalon() {
        return salon;
    }

    public Stylist getStylist() {
        return stylist;
    }

    public String getAppointmentStartTime() {
        return appointmentStartTime;
    }

    public String getAppointmentEndTime() {
        return appointmentEndTime;
    }

    /**
     * The end time as a Calendar; now when the end time can't be read.
     */
    public Calendar getAppointmentEndCalendar() {
        Calendar calendar = Calendar.getInstance();
        if (appointmentEndTime != null) {
            try {
                // A new format is made on each call, and Locale.US keeps the digits independent of
                // the device locale. The time is read in the device's time zone, and parse ignores
                // any text after a match, such as a trailing ".0".
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(appointmentEndTime));
            } catch (ParseException e) {
                // keeps now
            }
        }
        return calendar;
    }

    public ArrayList<Service> getServices() {
        return services;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }
}
