/*
 * Starts an ANR watchdog with a clamped timeout. When it fires, it logs the exception and records
 * an "anr" event with the current screen, a foreground flag and a truncated stack trace. Depending
 * on the AdDisplayScope, it may then log "anr_exit" and kill its own process. Dependencies are
 * used through casts to their concrete implementation types, so those types are a precondition.
 */
package pellevan.saykit.core;

import android.util.Log;

import kotlin.ExceptionsKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.time.Duration;

public final class AnrTrackerImpl implements AnrTracker, AnrTrackerDependencies {
    public final AnrTrackerDependencies dependencies;

    public AnrTrackerImpl(AnrTrackerDependencies appContext) {
        this.dependencies = appContext;
    }

    /**
     * Logs the exit event with the same fields as the ANR event, warns through the game killer's
     * logger, then kills the current process. Nothing after this call runs.
     */
    public void kill(ScreenState screen, boolean isBackground, String stackTrace) {
        // The flag argument is 1 in the foreground and 0 in the background.
        EventLogger.log(getEventLogger(), "anr_exit", screen.getType(), isBackground ? 0 : 1, 0, stackTrace, screen.getName(), 588);
        ((AndroidLogger) ((GameKillerImpl) getGameKiller()).dependencies.getLogger()).logWarning("[GameKiller][kill]");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static final Unit onAnr(AnrTrackerImpl tracker, AdDisplayScope scope, Throwable anrException) {
        // The throwable goes to logcat only when the Android logger is enabled. The event below is
        // logged either way.
        if (((AndroidLogger) tracker.getLogger()).enabled) {
            Log.w(AndroidLogger.getLogTag(), "[AnrTracker]", anrException);
        }

        ScreenState screen = ((ScreenStateProviderImpl) tracker.getScreenStateProvider()).current;
        // The app counts as being in the background when the activity counter reports zero
        // activities.
        boolean isBackground = ((ActivityTracker) tracker.getActivityCounter()).activityCount == 0;
        String rawStackTrace = ExceptionsKt.stackTraceToString(anrException);

        // The trace is cut to its first 3000 characters. Example: a 5000-character trace keeps
        // characters 0 to 2999, and a 2000-character trace is kept whole.
        int pos = 3000;
        String stackTrace;
        if (rawStackTrace.length() > pos) {
            stackTrace = rawStackTrace.substring(0, pos);
        } else {
            stackTrace = rawStackTrace;
        }

        EventLogger.log(tracker.getEventLogger(),
                "anr",
                screen.getType(),
                isBackground ? 0 : 1,
                0,
                stackTrace,
                screen.getName(),
                588);

        // A null scope means the ANR is only logged and the process is never killed.
        if (scope != null) {
            boolean isAdScreen = screen instanceof AdScreenState;

            // each scope decides whether the process gets killed
            switch (scope.ordinal()) {
                // Ordinal 0 kills on non-ad screens, 1 everywhere except an ad screen in the
                // foreground, 2 on non-ad screens in the background, 3 on any screen in the
                // background, 4 always, and 5 only on ad screens in the background.
                case 0:
                    if (!isAdScreen) {
                        tracker.kill(screen, isBackground, stackTrace);
                    }
                    break;
                case 1:
                    if (isAdScreen) {
                        if (isBackground) {
                            tracker.kill(screen, isBackground, stackTrace);
                        }
                    } else {
                        tracker.kill(screen, isBackground, stackTrace);
                    }
                    break;
                case 2:
                    if (!isAdScreen && isBackground) {
                        tracker.kill(screen, isBackground, stackTrace);
                    }
                    break;
                case 3:
                    if (isBackground) {
                        tracker.kill(screen, isBackground, stackTrace);
                    }
                    break;
                case 4:
                    tracker.kill(screen, isBackground, stackTrace);
                    break;
                case 5:
                    if (isAdScreen && isBackground) {
                        tracker.kill(screen, isBackground, stackTrace);
                    }
                    break;
                default:
                    // An ordinal outside 0 to 5 throws, so adding a scope constant needs a new
                    // case here.
                    throw new NoWhenBranchMatchedException();
            }
        }

        return Unit.INSTANCE;
    }

    /**
     * A timeout above maxTimeout or below minTimeout is replaced by defaultTimeout, with a warning
     * and an sk_warning event. Both bounds are inclusive. The values are boxed to Duration so they
     * compare as Duration values through Comparable.
     */
    public void start(long timeout, AdDisplayScope scope) {
        long timeoutMs;

        Duration timeoutDuration = DurationCalls.box(timeout);
        Duration maxTimeoutDuration = DurationCalls.box(AnrTimeouts.maxTimeout);
        boolean tooLarge = ((Comparable) timeoutDuration).compareTo(maxTimeoutDuration) > 0;

        Duration minTimeoutDuration = DurationCalls.box(AnrTimeouts.minTimeout);
        boolean tooSmall = ((Comparable) timeoutDuration).compareTo(minTimeoutDuration) < 0;

        if (tooLarge || tooSmall) {
            timeoutMs = AnrTimeouts.defaultTimeout;
            String message = "[AnrTracker] timeout=" + DurationText.text(timeout);
            ((AndroidLogger) getLogger()).logWarning(message);
            EventLogger.log(getEventLogger(), "sk_warning", 0, 0, 0, message, null, 894);
        } else {
            timeoutMs = timeout;
        }

        AnrTimer timer = this.getAnrTimer();
        // The callback captures this tracker and the scope. The timer passes the ANR throwable to
        // it, so the kill decision uses the scope given to start.
        Function1 callback = e -> onAnr(this, scope, (Throwable) e);
        ((ProgressTimer) timer).showProgress(timeoutMs, callback);
    }

    @Override
    public StackTraceFormatter getStackTraceFormatter() {
        return this.dependencies.getStackTraceFormatter();
    }

    @Override
    public AnrTimer getAnrTimer() {
        return this.dependencies.getAnrTimer();
    }

    @Override
    public GameKiller getGameKiller() {
        return this.dependencies.getGameKiller();
    }

    @Override
    public EventLogger getEventLogger() {
        return this.dependencies.getEventLogger();
    }

    @Override
    public ScreenStateProvider getScreenStateProvider() {
        return this.dependencies.getScreenStateProvider();
    }

    @Override
    public Logger getLogger() {
        return this.dependencies.getLogger();
    }

    @Override
    public ActivityCounter getActivityCounter() {
        return this.dependencies.getActivityCounter();
    }
}
