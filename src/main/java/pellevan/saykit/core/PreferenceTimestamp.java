package pellevan.saykit.core;

import android.content.SharedPreferences;

public final class PreferenceTimestamp {
    public final String key;
    public final SharedPreferences preferences;

    public PreferenceTimestamp(SharedPreferences sharedPreferences, String key) {
        this.preferences = sharedPreferences;
        this.key = key;
        if (sharedPreferences.contains(key)) {
            // The stored value is read here but not kept.
            Le.b_2.i(Le.d_2.D(sharedPreferences.getLong(key, 0L), Le.e_2.MILLISECONDS));
        }
    }

    /**
     * Writes the value as a long under the key, and null removes the key. A value that is neither
     * null nor an Le.b_2 fails the cast.
     */
    public void setValue(Object value) {
        SharedPreferences sharedPreferences = this.preferences;
        String key = this.key;
        Le.b_2 duration = (Le.b_2) value;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (duration == null) {
            editor.remove(key);
        } else {
            editor.putLong(key, Le.b_2.t(duration.P()));
        }
        // apply() commits to memory now and writes to disk later.
        editor.apply();
    }
}
