/*
 * Wraps one private preferences file behind static string getters and setters.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values. init is called once at the app's start, before any value is read.
 */
public class SharedPreferenceUtil {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("talnerel", Context.MODE_PRIVATE);
    }

    public static void putValue(String key, String value) {
        // apply makes the value readable at once but writes it to disk later, without blocking the
        // caller.
        preferences.edit().putString(key, value).apply();
    }

    public static String getValue(String key, String defaultValue) {
        // Returns defaultValue when the key has never been stored.
        return preferences.getString(key, defaultValue);
    }
}
