package pellevan.saykit.core;

import Ne.P_2;

/**
 * Logger, coroutine scope and settings storage for dependent components.
 */
public interface ScopedServices {
    Logger logger();
    P_2 coroutineScope();
    SettingsStorage settingsStorage();
}
