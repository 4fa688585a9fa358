/*
 * One getter for each source the support payload is built from: logging, config, ids, app and SDK
 * info, time, session, device and language.
 */
package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;
import pellevan.shared.platform.DeviceInfo2;

/**
 * Where SupportPageJsonFactory reads the support payload's values from.
 */
public interface SupportPageJsonFactoryDeps {
    Logger getLogger();

    ConfigStore getConfigStore();

    FirebaseUidHolder getFirebaseUidHolder();

    AppInfo getAppInfo();

    CurrentDateTime getCurrentDateTime();

    DeviceIdProvider getDeviceIdProvider();

    AdvertisingIdProvider getAdvertisingIdProvider();

    AppKeyProvider getAppKeyProvider();

    SdkVersionProvider getSdkVersionProvider();

    SessionProvider getSessionProvider();

    ExperimentDeviceIdSource getExperimentDeviceIdSource();

    /**
     * The device's details come as a DeviceInfo2 from the shared platform package.
     */
    DeviceInfo2 getDeviceInfoProvider();

    LanguageProvider getLanguageProvider();
}
