package pellevan.saykit.core;

import android.content.SharedPreferences;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class PreferenceTimestamp {
    public final String key;
    public final SharedPreferences preferences;

    public PreferenceTimestamp(SharedPreferences sharedPreferences, String key) {
        this.preferences = sharedPreferences;
        this.key = key;
        if (sharedPreferences.contains(key)) {
            // The stored value is read here but not kept.
            DurationKt.toDuration(sharedPreferences.getLong(key, 0L), DurationUnit.MILLISECONDS);
        }
    }

    /**
     * Writes the value as a long under the key, and null removes the key. A value that is neither
     * null nor an Duration fails the cast.
     */
    public void setValue(Object value) {
        SharedPreferences sharedPreferences = this.preferences;
        String key = this.key;
        Duration duration = (Duration) value;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (duration == null) {
            editor.remove(key);
        } else {
            editor.putLong(key, DurationCalls.inWholeMilliseconds(DurationCalls.unbox(duration)));
        }
        // apply() commits to memory now and writes to disk later.
        editor.apply();
    }
}
