/*
 * Provides the core services: advertising id, app info, ad network registry, app and settings
 * storage, build info, crypto, current date and time, device profile, event recording, executors,
 * playing time, runtime config, sessions and time.
 */
package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;

public interface CoreDependencies {
    AdvertisingIdContract getAdvertisingId();
    AppInfo getAppInfo();
    AdNetworkRegistry getAdNetworkRegistry();
    AppStorage getAppStorage();
    BuildInfo getBuildInfo();
    CryptoProvider getCryptoProvider();
    CurrentDateTime getCurrentDateTime();

    DeviceProfile getDeviceProfile();
    EventRecorder getEventRecorder();
    ExecutorProvider getExecutorProvider();
    PlayingTimeSource getPlayingTimeSource();
    MarkerC getMarkerC();
    ConfigStore getRuntime();
    SessionProvider getSessionProvider();

    SettingsStorage getSettingsStorage();
    TimeProvider getTimeProvider();
}
