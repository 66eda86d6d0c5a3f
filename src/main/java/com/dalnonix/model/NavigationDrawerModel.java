/*
 * Plain holder pairing an int image id with a label text for one menu entry; both stay changeable
 * through the setters, with no checks.
 */
package com.dalnonix.model;

public class NavigationDrawerModel {
    private int menuImageId;
    private String menuText;

    public NavigationDrawerModel(int menuImageId, String menuText){
        this.menuImageId = menuImageId;
        this.menuText = menuText;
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
