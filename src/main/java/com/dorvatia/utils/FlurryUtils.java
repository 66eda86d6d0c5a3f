package com.dorvatia.utils;

import com.dalnonix.entities.Salon;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility Class to help in Flurry Operations
 */
public class FlurryUtils {

    private static String SALON_PROFILE_KEY = "salon_clicked";
    private static Map<String, String> eventParameters;

    /**
     * Stores the salon id as a tracking parameter for the salon profile click event.
     */
    public static void captureSalonProfileClick(Salon salon) {
        // Each call replaces the map, so only the last salon's id is kept. The salon must not be
        // null.
        eventParameters = new HashMap<String, String>();
        eventParameters.put("salon_id", String.valueOf(salon.getSalonId()));
    }
}
