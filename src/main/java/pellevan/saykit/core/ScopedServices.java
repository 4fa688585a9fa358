/*
 * Declares the logger, coroutine scope and settings storage a component obtains from its
 * container.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface ScopedServices {
    Logger logger();
    CoroutineScope coroutineScope();
    SettingsStorage settingsStorage();
}
