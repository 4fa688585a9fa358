/*
 * Getter-only dependency contract bundling logging, analytics, configuration, coroutine scope and
 * contexts, two AdMarker stores, the Android Context, country code, device ids and state, consent,
 * error reporting and network tracking.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

public interface AppDependencies6 {
    Logger getLogger();

    EventLogger getAnalytics();

    ConfigStore getConfigStore();

    CoroutineScope getScope();

    AdMarker getStorage();

    AdMarker getPreferences();

    Context getContext();

    CoroutineContexts2 getCoroutineContexts();

    CountryCodeProvider getCountryCode();

    MarkerB getConfig();

    DeviceIds getDeviceIds();

    ErrorReporter getErrorReporter();

    Tracker getNetwork();

    ConsentState getConsentState();

    DeviceState getDeviceState();
}
