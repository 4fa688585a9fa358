/*
 * Keeps an in-memory copy of every SharedPreferences entry, loads it once when the class
 * initializes, and serves reads from it. Writes update the copy first and then persist through an
 * asynchronous apply. All access is synchronized on the single instance.
 */
package pellevan.saykit.core;

import android.content.SharedPreferences;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class PreferenceCache {
    public static final Map cache;
    public static final PreferenceCache instance = new PreferenceCache();

    static {
        Map<String, ?> all = ((SharedPreferences) ServiceLocator.sharedPreferences.getValue()).getAll();
        // Copied into a new mutable map so that later puts never modify the map returned by
        // getAll.
        cache = MapsKt.toMutableMap(all);
    }

    public final synchronized int getInt(String str) {
        Integer num;
        num = (Integer) cache.get(str);
        // A missing key reads as 0. The stored value must be an Integer for the cast to succeed.
        return num != null ? num.intValue() : 0;
    }

    public final synchronized void putFloat(String str, float value) {
        cache.put(str, Float.valueOf(value));
        SharedPreferences.Editor editorEdit = ((SharedPreferences) ServiceLocator.sharedPreferences.getValue()).edit();
        editorEdit.putFloat(str, value);
        editorEdit.apply();
    }

    public final synchronized void putInt(String str, int value) {
        cache.put(str, Integer.valueOf(value));
        SharedPreferences.Editor editorEdit = ((SharedPreferences) ServiceLocator.sharedPreferences.getValue()).edit();
        editorEdit.putInt(str, value);
        editorEdit.apply();
    }

    public final synchronized void putString(String str, String str2) {
        cache.put(str, str2);
        SharedPreferences.Editor editorEdit = ((SharedPreferences) ServiceLocator.sharedPreferences.getValue()).edit();
        editorEdit.putString(str, str2);
        editorEdit.apply();
    }
}
