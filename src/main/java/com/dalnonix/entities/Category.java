/*
 * Keeps a group's id and name together with an ordered list of Service objects that callers can
 * append to, read by index, or replace whole.
 */
package com.dalnonix.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {
    ArrayList<Service> serviceChild = new ArrayList<>();
    String name;
    int id;

    public Category(int ID, String name, ArrayList<Service> serviceChild) {
        this.id = ID;
        this.name = name;
        // The given list is stored by reference and replaces the empty list from the field
        // initializer, so later setService calls also change the caller's list, and passing null
        // makes setService and getService throw NullPointerException.
        this.serviceChild = serviceChild;
    }

    public void setService(Service object) {
        serviceChild.add(object);
    }

    public Service getService(int position) {
        // The position is an index into the list, and any value outside 0 to size minus one throws
        // IndexOutOfBoundsException.
        return serviceChild.get(position);
    }

    public ArrayList<Service> getServiceList() {
        return serviceChild;
    }

    public void setServiceList(ArrayList<Service> serviceChild) {
        this.serviceChild = serviceChild;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
