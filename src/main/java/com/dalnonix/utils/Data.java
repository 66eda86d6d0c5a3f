package com.dalnonix.utils;

import android.content.Context;

/**
 * This class handles common information.
 */
public class Data {
    // static context of the app
    public static Context context = null;

    /**
     * Protected so the class is not created directly but can still be subclassed; all of its state
     * is static.
     */
    protected Data() {

    }

    // default selected left menu option
    private static int selectedMenuOption = 1;

    // to check while selecting a salon during search from left menu
    private static boolean isSearchOrBook = false;

    public static boolean isSearchOrBook() {
        return isSearchOrBook;
    }

    public static void setIsSearchOrBook(boolean isSearchOrBook) {
        Data.isSearchOrBook = isSearchOrBook;
    }

    public static int getSelectedMenuOption() {
        return selectedMenuOption;
    }

    /**
     * There is no range check, so any int is stored as the selected option.
     */
    public static void setSelectedMenuOption(int selectedMenuOption) {
        Data.selectedMenuOption = selectedMenuOption;
    }
}
