/*
 * Reads the last session id, app session id, app session number and last time from
 * SharedPreferences once, in the constructor, and stores them in final fields. The class also
 * provides writers for those values and for a JSON list of app start times. Because the fields are
 * read only once, later saves are not reflected in this instance. For the last time, the
 * constructor prefers the two stored millisecond longs and parses the formatted SAYKIT_LAST_TIME
 * string only when both longs are zero. Writes go through SharedPreferences.Editor.apply().
 */
package pellevan.saykit.core;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import pellevan.shared.common.DateTimeFormatter;
import pellevan.shared.platform.CurrentDuration;
import pellevan.shared.platform.TimeSnapshot;
import pellevan.shared.util.StringKt;

public final class LastSessionStorage implements LastSessionRepository, LastSessionDependencies {
    public final LastSessionDependencies dependencies;
    public final String lastAppSession;
    public final Integer lastAppSessionNumber;
    public final TimeSnapshot lastTimeSnapshot;
    public final String lastSession;

    public LastSessionStorage(LastSessionComponents dependencyContainer) {
        this.dependencies = dependencyContainer;
        this.lastSession = getTrimmedString((SharedPreferences) dependencyContainer.sharedPreferences.getValue(), "SAYKIT_LAST_SESSION");
        this.lastAppSession = getTrimmedString((SharedPreferences) dependencyContainer.sharedPreferences.getValue(), "SAYKIT_LAST_APP_SESSION");
        int sessionNumber = ((SharedPreferences) dependencyContainer.sharedPreferences.getValue()).getInt("SAYKIT_LAST_APP_SESSION_NUMBER", -1);
        // Stored values of 0 or below become null, including the -1 default used when the key is
        // absent. For example, 5 stays 5 while 0 or a missing key gives null.
        this.lastAppSessionNumber = sessionNumber <= 0 ? null : sessionNumber;
        long lastTimestamp = ((SharedPreferences) dependencyContainer.sharedPreferences.getValue()).getLong("SAYKIT_LAST_TIMESTAMP", 0L);
        long lastTimezone = ((SharedPreferences) dependencyContainer.sharedPreferences.getValue()).getLong("SAYKIT_LAST_TIMEZONE", 0L);
        TimeSnapshot snapshot = null;
        // A snapshot is built when either long is nonzero, so a timestamp of 1000 with a timezone
        // of 0 still counts as stored. When both are 0, the long keys are treated as never
        // written.
        if (lastTimestamp != 0 || lastTimezone != 0) {
            DurationUnit unit = DurationUnit.MILLISECONDS;
            // Both stored longs are millisecond counts and are converted to Duration values before
            // TimeSnapshot.of is called.
            long time = DurationKt.toDuration(lastTimestamp, unit);
            long tz = DurationKt.toDuration(lastTimezone, unit);
            snapshot = TimeSnapshot.of(time, tz);
        } else {
            // Fall back to the formatted SAYKIT_LAST_TIME value, using the current time zone offset.
            String trimmed = getTrimmedString((SharedPreferences) dependencyContainer.sharedPreferences.getValue(), "SAYKIT_LAST_TIME");
            if (trimmed != null) {
                Object time;
                // A parse failure is caught, turned into a Result.Failure and then mapped to null.
                // An unparseable string therefore leaves the snapshot null instead of throwing out
                // of the constructor.
                try {
                    time = DurationCalls.parseDateTime((DateTimeFormatter) dependencyContainer.dateTimeFormatter.getValue(), trimmed);
                } catch (Throwable error) {
                    time = ResultKt.createFailure(error);
                }
                if (time instanceof Result.Failure) {
                    time = null;
                }
                Duration dur = (Duration) time;
                if (dur != null) {
                    long time2 = DurationCalls.unbox(dur);
                    // Only the time comes from the string. The offset is taken from the current
                    // snapshot, so it reflects the device's zone now and not when the value was
                    // saved.
                    long tz2 = dependencies.getCurrentDuration().getSnapshot().getTimeZoneOffset();
                    snapshot = TimeSnapshot.of(time2, tz2);
                }
            }
        }
        // Stays null when neither the long keys nor a parseable SAYKIT_LAST_TIME string is
        // present.
        this.lastTimeSnapshot = snapshot;
    }

    @Override
    public Logger logger() {
        return this.dependencies.logger();
    }

    /**
     * Appends timestamp to the JSON list under SAYKIT_APP_STARTS_TIME. JSON that fails to parse is
     * logged and replaced by CollectionsKt.emptyList(), which drops earlier entries. Any other failure is logged
     * and reported and is never rethrown.
     */
    public void saveNewAppStart(long timestamp) {
        try {
            LastSessionDependencies dep = this.dependencies;
            String trimmed = getTrimmedString(dep.preferences(), "SAYKIT_APP_STARTS_TIME");
            List startTimes;
            if (trimmed != null) {
                try {
                    startTimes = (List) JsonUtils.fromJson(trimmed, new LongListTypeToken().getType());
                } catch (Exception e) {
                    ((AndroidLogger) dep.logger()).logException("[LastDataStorage][saveNewAppStart] Error parsing app start times JSON, resetting.", e);
                    startTimes = CollectionsKt.emptyList();
                }
            } else {
                startTimes = CollectionsKt.emptyList();
            }
            // The list is copied into an ArrayList because CollectionsKt.emptyList() is not
            // mutable. For example, a stored [100, 200] with timestamp 300 is written back as
            // [100, 200, 300].
            ArrayList mutable = new ArrayList(startTimes);
            mutable.add(Long.valueOf(timestamp));
            SharedPreferences prefs = dep.preferences();
            SharedPreferences.Editor editor = prefs.edit();
            String json = JsonUtils.toJson(mutable, new LongListTypeToken2().getType());
            editor.putString("SAYKIT_APP_STARTS_TIME", json);
            // apply() schedules the disk write asynchronously, so a disk write failure is not
            // caught by the handler below.
            editor.apply();
        } catch (Throwable t) {
            AndroidLogger l = (AndroidLogger) this.dependencies.logger();
            l.logException("[LastDataStorage][saveNewAppStart]", t);
            pellevan.saykit.platform.CrashlyticsExceptionReporter p = (pellevan.saykit.platform.CrashlyticsExceptionReporter) this.dependencies.analyticsProvider();
            p.reportException(t);
        }
    }

    @Override
    public SharedPreferences preferences() {
        return this.dependencies.preferences();
    }

    @Override
    public ErrorReporter analyticsProvider() {
        return this.dependencies.analyticsProvider();
    }

    @Override
    public CurrentDuration getCurrentDuration() {
        return this.dependencies.getCurrentDuration();
    }

    public void clearAppStarts() {
        // Removes the whole start-time list, so the next saveNewAppStart starts a fresh list
        // containing one entry.
        SharedPreferences p = this.dependencies.preferences();
        SharedPreferences.Editor editor = p.edit();
        editor.remove("SAYKIT_APP_STARTS_TIME");
        editor.apply();
    }

    /**
     * Persists the session id, but this instance's lastSession field keeps the value read at
     * construction.
     */
    public void saveLastSession(String sessionId) {
        SharedPreferences p = this.dependencies.preferences();
        SharedPreferences.Editor editor = p.edit();
        editor.putString("SAYKIT_LAST_SESSION", sessionId);
        editor.apply();
    }

    /**
     * Stores the time and offset as whole milliseconds, which is the form the constructor checks
     * first.
     */
    public void saveLastTimestamp(TimeSnapshot timeSnapshot) {
        SharedPreferences p = this.dependencies.preferences();
        SharedPreferences.Editor editor = p.edit();
        editor.putLong("SAYKIT_LAST_TIMESTAMP", DurationCalls.inWholeMilliseconds(timeSnapshot.getTime()));
        editor.putLong("SAYKIT_LAST_TIMEZONE", DurationCalls.inWholeMilliseconds(timeSnapshot.getTimeZoneOffset()));
        // Dropping SAYKIT_LAST_TIME leaves the two long keys as the only stored form of the last
        // time.
        editor.remove("SAYKIT_LAST_TIME");
        editor.apply();
    }

    /**
     * Returns null when the key is absent; otherwise returns the result of
     * StringKt.trimOrNullIfBlank on the stored string.
     */
    public static String getTrimmedString(SharedPreferences sharedPreferences, String key) {
        String value = sharedPreferences.getString(key, null);
        if (value == null) return null;
        return StringKt.trimOrNullIfBlank(value);
    }
}
