package pellevan.saykit.core;

import android.content.SharedPreferences;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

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
        this.value = DurationKt.toDuration(sharedPreferences.getLong(key, 0L), DurationUnit.MILLISECONDS);
    }

    /**
     * The cached value is updated before the write, so reads see it at once. The argument must be
     * an Duration, and apply() writes to disk later.
     */
    public void setValue(Object l) {
        this.value = ((Duration) l).unbox_impl();
        SharedPreferences lastReportedAt = this.preferences;
        String key = this.key;
        SharedPreferences.Editor editor = lastReportedAt.edit();
        long lastReportedAt3 = this.value;
        editor.putLong(key, Duration.getInWholeMilliseconds_impl((long) lastReportedAt3));
        editor.apply();
    }
}
