/*
 * Holds two drawables, a title and a Class for one navigation entry, with only getters and
 * setters; unlike the other entity classes here, it does not implement Serializable.
 */
package com.dorvatia.entities;

import android.graphics.drawable.Drawable;

/**
 * Entity class for a navigation item
 * Has a clickedDrawable and a unClickedDrawable drawable, a title and an associated class
 */
public class NavigationItem
{

    Drawable unClickedDrawable;
    Drawable clickedDrawable;
    String title;
    /**
     * Raw Class type: any class is accepted and nothing checks what kind it is.
     */
    Class aClass;

    /**
     * Stores all four references as given, so null drawables or a null title pass through
     * unchecked.
     */
    public NavigationItem(Drawable unClickedDrawable, Drawable clickedDrawable, String title, Class aClass) {
        this.unClickedDrawable = unClickedDrawable;
        this.clickedDrawable = clickedDrawable;
        this.title = title;
        this.aClass = aClass;
    }

    public Drawable getUnClickedDrawable() {
        return unClickedDrawable;
    }

    public void setUnClickedDrawable(Drawable unClickedDrawable) {
        this.unClickedDrawable = unClickedDrawable;
    }

    public Drawable getClickedDrawable() {
        return clickedDrawable;
    }

    public void setClickedDrawable(Drawable clickedDrawable) {
        this.clickedDrawable = clickedDrawable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Class getaClass() {
        return aClass;
    }

    public void setaClass(Class aClass) {
        this.aClass = aClass;
    }
}
