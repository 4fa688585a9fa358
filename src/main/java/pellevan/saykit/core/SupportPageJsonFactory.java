/*
 * Builds the JSON body for the support page from identifiers spread over the dependency container:
 * app key, device id and model, OS, advertising id, language, SDK and app version, runtime segment
 * and session. Optional values are added only when non-null, and reading the Firebase user id is
 * logged. The getters forward to the container, so the factory can also act as its own
 * SupportPageJsonFactoryDeps.
 */
package pellevan.saykit.core;

import com.google.gson.JsonObject;

import kotlin.reflect.KProperty;

import pellevan.shared.common.AppInfo;
import pellevan.shared.platform.DeviceInfo2;
import pellevan.shared.common.CurrentDateTime;

public final class SupportPageJsonFactory implements SupportPageJsonFactoryApi, SupportPageJsonFactoryDeps {
    public final SupportPageJsonFactoryDeps delegate;

    public SupportPageJsonFactory(DependencyContainer dependencyContainer) {
        this.delegate = dependencyContainer;
    }

    /**
     * requestId and extra come from the caller; extra may be null and is then left out.
     */
    public final String createPayload(String str, String str2) {
        Logger logger = this.delegate.getLogger();
        ((AndroidLogger) logger).logDebug("[SupportPageJsonFactory][create] requestId=" + str + ", extra=" + str2);
        // JsonObject keeps insertion order, so the keys appear in the order they are added below.
        JsonObject json = new JsonObject();
        SupportPageJsonFactoryDeps deps = this.delegate;
        // Required fields are added whatever their values, with the app key and device id read
        // from the provider implementations' fields.
        json.addProperty("app", ((AppKeyProviderImpl) deps.getAppKeyProvider()).appKey);
        json.addProperty("device_id", ((DeviceIdProviderImpl) deps.getDeviceIdProvider()).deviceId);
        json.addProperty("device_name", ((DeviceInfo2) deps.getDeviceInfoProvider()).manufacturerModel);
        json.addProperty("device_os", ((DeviceInfo2) deps.getDeviceInfoProvider()).osName);
        json.addProperty("idfa", ((AdvertisingIdProviderImpl) deps.getAdvertisingIdProvider()).advertisingId);
        // The language code comes from the provider's resolvedCode value, not from getCode as in
        // the offerwall URL.
        json.addProperty("lng", (String) ((LanguageProviderImpl) deps.getLanguageProvider()).language.resolvedCode.getValue());
        json.addProperty("requestId", str);
        json.addProperty("saykit", ((SdkVersionProviderImpl) deps.getSdkVersionProvider()).version);
        ((RuntimeSync) deps.getConfigStore()).getClass();
        json.addProperty("segment", ConfigHolder.get().getRuntime().getSegment());
        // The session id is fetched at call time from the session tracker, so each payload
        // reflects the current session.
        json.addProperty("session", ((SessionTracker) deps.getSessionProvider()).getSessionId());
        json.addProperty("version", deps.getAppInfo().getVersion().getName());
        // client_time, edid and extra are written only when present, so readers of the payload
        // must treat them as optional.
        String valueWithTimezone = deps.getCurrentDateTime().getValueWithTimezone();
        if (valueWithTimezone != null) {
            json.addProperty("client_time", valueWithTimezone);
        }
        String edid = ((ExperimentDeviceIdStore) deps.getExperimentDeviceIdSource()).getEdid();
        if (edid != null) {
            json.addProperty("edid", edid);
        }
        if (str2 != null) {
            json.addProperty("extra", str2);
        }
        // The Firebase uid is read through the logger's delegate scope provider, logged with "get"
        // even when null, and added only when non-null.
        FirebaseUidLogger firebaseUidLogger = (FirebaseUidLogger) deps.getFirebaseUidHolder();
        SayKitAnalyticsSettings firebaseUserId = (SayKitAnalyticsSettings) firebaseUidLogger.delegate.getScopeProvider();
        String uid = firebaseUserId.getFirebaseUID();
        firebaseUidLogger.log("get", uid);
        if (uid != null) {
            json.addProperty("firebaseUserId", uid);
        }
        // Returns the compact JSON string; nothing is cached between calls.
        return json.toString();
    }

    /**
     * Each getter below forwards to the container unchanged.
     */
    @Override // pellevan.saykit.core.SupportPageJsonFactoryDeps
    public final Logger getLogger() {
        return this.delegate.getLogger();
    }

    @Override // pellevan.saykit.core.SupportPageJsonFactoryDeps
    public final ConfigStore getConfigStore() {
        return this.delegate.getConfigStore();
    }

    @Override // pellevan.saykit.core.SupportPageJsonFactoryDeps
    public final FirebaseUidHolder getFirebaseUidHolder() {
        return this.delegate.getFirebaseUidHolder();
    }

    @Override // pellevan.saykit.core.SupportPageJsonFactoryDeps
    public final AppInfo getAppInfo() {
        return this.delegate.getAppInfo();
    }

    @Override // pellevan.saykit.core.SupportPageJsonFactoryDeps
    public final CurrentDateTime getCurrentDateTime() {
        return this.delegate.getCurrentDateTime();
    }

    @Override // pellevan.saykit.core.SupportPageJsonFactoryDeps
    public final DeviceIdProvider getDeviceIdProvider() {
        return this.delegate.getDeviceIdProvider();
    }

    @Override // pellevan.saykit.core.SupportPageJsonFactoryDeps
    public final AdvertisingIdProvider getAdvertisingIdProvider() {
        return this.delegate.getAdvertisingIdProvider();
    }

    @Override // pellevan.saykit.core.SupportPageJsonFactoryDeps
    public final AppKeyProvider getAppKeyProvider() {
        return this.delegate.getAppKeyProvider();
    }

    @Override // pellevan.saykit.core.SupportPageJsonFactoryDeps
    public final SdkVersionProvider getSdkVersionProvider() {
        return this.delegate.getSdkVersionProvider();
    }

    @Override // pellevan.saykit.core.SupportPageJsonFactoryDeps
    public final SessionProvider getSessionProvider() {
        return this.delegate.getSessionProvider();
    }

    @Override // pellevan.saykit.core.SupportPageJsonFactoryDeps
    public final ExperimentDeviceIdSource getExperimentDeviceIdSource() {
        return this.delegate.getExperimentDeviceIdSource();
    }

    @Override // pellevan.saykit.core.SupportPageJsonFactoryDeps
    public final DeviceInfo2 getDeviceInfoProvider() {
        return this.delegate.getDeviceInfoProvider();
    }

    @Override // pellevan.saykit.core.SupportPageJsonFactoryDeps
    public final LanguageProvider getLanguageProvider() {
        return this.delegate.getLanguageProvider();
    }
}
