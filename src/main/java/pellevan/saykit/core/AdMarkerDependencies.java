/*
 * Declares the services an ad marker component needs: loggers, config, a coroutine scope, primary
 * and secondary ad markers, a clock and the app state source.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.platform.CurrentDuration;

public interface AdMarkerDependencies {
    Logger getLogger();
    EventLogger getEventLogger();
    ConfigStore getConfigStore();
    CoroutineScope getScope();
    AdMarker getSecondaryAdMarker();
    AdMarker getPrimaryAdMarker();
    CurrentDuration getCurrentDuration();
    AppStateSource getAppStateSource();
}
