/*
 * Declares the providers that supply a request's common parameters: launch state, app and device
 * info, ids, the current time, play time, session, referrer and language. Each one is exposed
 * through its own getter.
 */
package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;

/**
 * What RequestParamsBuilder reads to fill a request's common parameters.
 */
public interface RequestParamsDependencies {
    LaunchState getLaunchState();

    AppInfo getAppInfo();

    CurrentDateTime getCurrentDateTime();

    DeviceIds getDeviceIds();

    AdvertisingIdProvider getAdvertising();

    SdkVersionProvider getSdkVersionProvider();

    PlayTimeProvider getPlayTime();

    SessionProvider getSession();

    EdidProvider getEdid();

    DeviceInfo getDeviceInfo();

    SystemInfoProvider getSystemInfoProvider();

    InstallReferrerProvider getReferrer();

    LanguageProvider getLanguageProvider();
}
