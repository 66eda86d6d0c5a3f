/*
 * Holds the two drawables, a title and a Class object for one navigation entry, with a constructor
 * that sets all four and plain getters and setters; there is no other logic.
 */
package com.dalnonix.entities;

import android.graphics.drawable.Drawable;

public class NavigationItem {
    Drawable unClickedDrawable;
    Drawable clickedDrawable;
    String title;
    /**
     * This is a raw Class, so any class object is accepted, and callers must check or cast what
     * getaClass returns.
     */
    Class aClass;

    /**
     * References are stored exactly as given, with no null checks, so a null argument simply comes
     * back as null from the matching getter.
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
