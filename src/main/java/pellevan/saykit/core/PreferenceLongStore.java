package pellevan.saykit.core;

import android.content.SharedPreferences;

public final class PreferenceLongStore {
    public final SharedPreferences preferences;
    public final String key;
    public long value;

    /**
     * A missing key loads as zero.
     */
    public PreferenceLongStore(SharedPreferences sharedPreferences, String key) {
        this.preferences = sharedPreferences;
        this.key = key;
        this.value = Le.d_2.D(sharedPreferences.getLong(key, 0L), Le.e_2.MILLISECONDS);
    }

    /**
     * The cached value is updated before the write, so reads see it at once. The argument must be
     * an Le.b_2, and apply() writes to disk later.
     */
    public void setValue(Object l) {
        this.value = ((Le.b_2) l).P();
        SharedPreferences lastReportedAt = this.preferences;
        String key = this.key;
        SharedPreferences.Editor editor = lastReportedAt.edit();
        long lastReportedAt3 = this.value;
        editor.putLong(key, Le.b_2.t((long) lastReportedAt3));
        editor.apply();
    }
}
