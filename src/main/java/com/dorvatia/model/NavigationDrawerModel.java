/*
 * Holds one navigation drawer entry: an int image id and its text label, both set in the
 * constructor and replaceable through the setters.
 */
package com.dorvatia.model;

public class NavigationDrawerModel {

    private int menuImageId;
    private String menuText;

    public NavigationDrawerModel(int menuImageId,String menuText)
    {
        this.menuImageId=menuImageId;
        this.menuText=menuText;
    }

    public int getMenuImageId() {
        return menuImageId;
    }

    public void setMenuImageId(int menuImageId) {
        this.menuImageId = menuImageId;
    }

    public String getMenuText() {
        return menuText;
    }

    public void setMenuText(String menuText) {
        this.menuText = menuText;
    }
}
