package pellevan.saykit.core;

import pellevan.shared.platform.CurrentDuration;

/**
 * The session recorder provider the dependency containers hand out (TimeProvider.getClock).
 */
public interface SessionRecorderProvider {
    /** The analytics settings (SayKitAnalyticsSettings: the analytic level). */
    SettingsStorage getSettings();

    CurrentDuration getCurrentDuration();
}
