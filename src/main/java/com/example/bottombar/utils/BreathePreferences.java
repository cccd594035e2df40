package com.example.bottombar.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the breathing (inhale / exhale) animation on the home tab. init must run before
 * the preferences are used; later calls keep the first instance.
 */
public class BreathePreferences {

    private static final String NAME = "breathe_preferences";

    private static SharedPreferences sharedPreferences;

    public static void init(Context context) {
        if (sharedPreferences == null) {
            // The application context is kept, so no Activity outlives its screen through here.
            sharedPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
    }
}
