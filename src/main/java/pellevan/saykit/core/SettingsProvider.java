/*
 * Gives access to a settings storage and a CurrentDuration source.
 */
package pellevan.saykit.core;

import pellevan.shared.platform.CurrentDuration;

public interface SettingsProvider {
    SettingsStorage getSettingsStorage();

    CurrentDuration getCurrentDuration();
}
