/*
 * Holds a numbered, named group of Service objects that callers fill through the constructor or
 * setService and read back by position or as the whole list.
 */
package com.dorvatia.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable
{
    String name;
    int id;
    ArrayList<Service> serviceChild=new ArrayList<>();
    public Category(int ID,String name,ArrayList<Service> serviceChild)
    {
        this.id=ID;
        this.name=name;
        // Keeps the caller's list itself in place of the empty default, so a null argument makes
        // later setService and getService calls throw NullPointerException.
        this.serviceChild=serviceChild;

    }
    public void setService(Service object)
    {
        serviceChild.add(object);
    }
    public Service getService(int position)
    {
        // Throws IndexOutOfBoundsException unless 0 <= position < list size.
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
