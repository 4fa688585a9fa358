/*
 * Builds the JSON body of device and session parameters for a request. buildParams reads the
 * first-launch flag once and passes it to fillParams. fillParams writes keys in a fixed order from
 * the delegated providers, leaves out each optional string that is null, and ends with fillHash's
 * copy of the caller's map. Several providers are cast to concrete classes, so the delegate must
 * supply those types or a ClassCastException follows. The getters forward to the wrapped
 * dependencies.
 */
package pellevan.saykit.core;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.time.Duration;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;
import pellevan.shared.manager.DeviceIdManager;
import pellevan.shared.platform.DeviceInfo2;
import pellevan.shared.util.AnyKt;

public final class RequestParamsBuilder implements RequestParamsSource, RequestParamsDependencies {
    public final RequestParamsDependencies delegate;

    public RequestParamsBuilder(RequestParamsDependencies delegate) {
        this.delegate = delegate;
    }

    public final String buildParams(Map hash) {
        // The same flag drives both the first_start key and whether install_referrer is sent.
        boolean first_start = ((SayKitAnalyticsSettings) delegate.getLaunchState()).isFirstLaunch();
        JsonObject json = new JsonObject();
        fillParams(this, first_start, hash, json);
        // Returns compact JSON text; even when no optional field is available, the result still
        // holds first_start, graphics_memory, memory, ptime and v.
        return json.toString();
    }

    /**
     * Fills json in place, and the Unit result carries no data. Gson's JsonObject keeps insertion
     * order, so keys appear in the order written here, with hash last.
     */
    public static final Unit fillParams(
            RequestParamsBuilder thisRef, boolean first_start, Map hash, JsonObject json) {
        String clientTime = thisRef.delegate.getCurrentDateTime().getValueWithTimezone();
        if (clientTime != null) {
            json.addProperty("client_time", clientTime);
        }
        String deviceId = ((DeviceIdManager) thisRef.delegate.getDeviceIds()).getValue();
        if (deviceId != null) {
            json.addProperty("device_id", deviceId);
        }
        String deviceName = ((DeviceInfo2) thisRef.delegate.getDeviceInfo()).manufacturerModel;
        if (deviceName != null) {
            json.addProperty("device_name", deviceName);
        }
        String deviceOs = ((DeviceInfo2) thisRef.delegate.getDeviceInfo()).os;
        if (deviceOs != null) {
            json.addProperty("device_os", deviceOs);
        }
        String edid = thisRef.delegate.getEdid().getDeviceId();
        if (edid != null) {
            json.addProperty("edid", edid);
        }
        json.addProperty("first_start", first_start);
        // graphics_memory and v are written unconditionally, always as 0 and 1.
        json.addProperty("graphics_memory", 0);
        String idfa = ((AdvertisingIdProviderImpl) thisRef.delegate.getAdvertising()).advertisingId;
        if (idfa != null) {
            json.addProperty("idfa", idfa);
        }
        // The language comes from a value holder on LanguageProviderImpl; if it yields null, lng
        // is left out.
        String language = (String) ((LanguageProviderImpl) thisRef.delegate.getLanguageProvider()).language.resolvedCode.getValue();
        if (language != null) {
            json.addProperty("lng", language);
        }
        // total RAM in megabytes
        json.addProperty("memory", (int) (((MemoryInfoImpl) thisRef.delegate.getSystemInfoProvider()).getDependencies()
                .getSystemInfo().calculateRam().getTotal() / 1048576));
        PlayingTimeTracker playingTimeTracker = (PlayingTimeTracker) thisRef.delegate.getPlayTime();
        long totalTime;
        // Holding the tracker's lock across the refresh and the total read stops another thread
        // that locks the same tracker from changing it in between.
        synchronized (playingTimeTracker) {
            playingTimeTracker.refresh();
            totalTime = DurationCalls.totalTime(playingTimeTracker);
        }
        // ptime is written even when the total is zero.
        json.addProperty("ptime", DurationCalls.inWholeSeconds(totalTime));
        String sdkVersion = AnyKt.getAsString(((SdkVersionProviderImpl) thisRef.delegate.getSdkVersionProvider()).version);
        if (sdkVersion != null) {
            json.addProperty("saykit", sdkVersion);
        }
        String sessionId = ((SessionTracker) thisRef.delegate.getSession()).refreshSessionId();
        if (sessionId != null) {
            json.addProperty("session_id", sessionId);
        }
        json.addProperty("v", 1);
        String version = thisRef.delegate.getAppInfo().getVersion().getName();
        if (version != null) {
            json.addProperty("version", version);
        }
        // install_referrer appears only on the first launch, and only when the referrer is known.
        if (first_start) {
            String installReferrer = ((InstallReferrerManager) thisRef.delegate.getReferrer()).installReferrer;
            if (installReferrer != null) {
                json.addProperty("install_referrer", installReferrer);
            }
        }
        JsonObject hashJson = new JsonObject();
        fillHash(hash, hashJson);
        // The nested hash is left out when nothing survived; for example, {a="x", b=null} gives
        // "hash":{"a":"x"}, while {b=null} gives no hash key at all.
        if (hashJson.size() != 0) {
            json.add("hash", hashJson);
        }
        return Unit.INSTANCE;
    }

    public static final Unit fillHash(Map hash, JsonObject json) {
        // Keys and values are cast to String, so a map holding other types throws
        // ClassCastException.
        for (Map.Entry entry : (Set<Map.Entry>) hash.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            // Null values are skipped rather than written as JSON null.
            if (value == null) {
                continue;
            }
            json.addProperty(key, value);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final LaunchState getLaunchState() {
        return this.delegate.getLaunchState();
    }

    @Override
    public final AppInfo getAppInfo() {
        return this.delegate.getAppInfo();
    }

    @Override
    public final CurrentDateTime getCurrentDateTime() {
        return this.delegate.getCurrentDateTime();
    }

    @Override
    public final DeviceIds getDeviceIds() {
        return this.delegate.getDeviceIds();
    }

    @Override
    public final AdvertisingIdProvider getAdvertising() {
        return this.delegate.getAdvertising();
    }

    @Override
    public final SdkVersionProvider getSdkVersionProvider() {
        return this.delegate.getSdkVersionProvider();
    }

    @Override
    public final PlayTimeProvider getPlayTime() {
        return this.delegate.getPlayTime();
    }

    @Override
    public final SessionProvider getSession() {
        return this.delegate.getSession();
    }

    @Override
    public final EdidProvider getEdid() {
        return this.delegate.getEdid();
    }

    @Override
    public final DeviceInfo getDeviceInfo() {
        return this.delegate.getDeviceInfo();
    }

    @Override
    public final SystemInfoProvider getSystemInfoProvider() {
        return this.delegate.getSystemInfoProvider();
    }

    @Override
    public final InstallReferrerProvider getReferrer() {
        return this.delegate.getReferrer();
    }

    @Override
    public final LanguageProvider getLanguageProvider() {
        return this.delegate.getLanguageProvider();
    }
}
