/*
 * Getters for the services shared across features: logging, the clock, scope, preferences, network
 * and policy settings, ids, time and duration helpers, connectivity and storage.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.IdGenerator;
import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface SharedServices {
    ImpressionDataSource getNetworkSettings();

    MarkerB getPolicy();

    Logger getLogger();

    EventLogger getClock();

    ConfigStore getPreferences();

    CoroutineScope getScope();

    CurrentDuration getCurrentDuration();

    IdGenerator getIdGenerator();

    TimeDiffer getTimeDiffer();

    ConsentState getConnectivity();

    Capability getStorage();
}
