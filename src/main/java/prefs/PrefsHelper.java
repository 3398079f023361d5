package prefs;

import android.content.Context;

public final class PrefsHelper {

    /**
     * Stores one choice in the "mesPrefs" preferences that MainActivity reads at start.
     */
    public static void saveInt(int value, Context context, String key) {
        context.getSharedPreferences("mesPrefs", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
