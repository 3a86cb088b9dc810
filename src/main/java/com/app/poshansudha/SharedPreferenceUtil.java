/*
 * Reads and writes one boolean in the first_run preferences file, which it reaches through the
 * SplashActivity instance.
 */
package com.app.poshansudha;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The first-run flag: true until a login succeeds.
 */
public class SharedPreferenceUtil {

    private static final String PREFS = "first_run";
    private static final String IS_FIRST = "is_first";

    private static SharedPreferences preferences() {
        // Every call goes through SplashActivity.getInstance(), so that instance must be available
        // whenever the flag is read or written.
        return SplashActivity.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean readIsFirst() {
        // Gives true while the key has never been written.
        return preferences().getBoolean(IS_FIRST, true);
    }

    public static void editIsFirst(boolean isFirst) {
        // apply writes to disk in the background, while later reads see the new value at once.
        preferences().edit().putBoolean(IS_FIRST, isFirst).apply();
    }
}
