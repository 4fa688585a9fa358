/*
 * Assembles a JSON identity payload describing the device, app build, language, memory, play time,
 * session and relaunch state, and returns it as a string. Every value is read at call time, either
 * through the forwarding getters into the shared dependency container or from the global
 * ConfigHolder runtime config. Several getter results are cast to concrete classes so their fields
 * can be read directly, which means those sources must be exactly those implementations. Optional
 * fields are left out of the object when their value is null, rather than written as JSON null.
 */
package pellevan.saykit.core;

import com.google.gson.JsonObject;

import kotlin.time.Duration;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;
import pellevan.shared.util.AnyKt;

public final class DeviceInfoProvider implements IdentityPayloadBuilder, CoreDependencies {
    public final CoreDependencies dependencies;

    public DeviceInfoProvider(DependencyContainer dependencyContainer) {
        this.dependencies = dependencyContainer;
    }

    public final String buildPayload() {
        JsonObject json = new JsonObject();
        // Read once and reused, so first_start and the install referrer check below agree within
        // one payload.
        boolean z = ((SayKitAnalyticsSettings) getAnalyticsSettings()).isFirstLaunch;
        json.addProperty("device_id", ((DeviceIdStore) getDeviceId()).deviceId);
        json.addProperty("device_name", ((DeviceInfo2) getDeviceInfo2()).name);
        json.addProperty("device_os", ((DeviceInfo2) getDeviceInfo2()).os);
        json.addProperty("first_start", z);
        json.addProperty("graphics_memory", 0);
        json.addProperty("hash", ConfigHolder.config.getRuntime().getHash());
        json.addProperty("idfa", ((AdvertisingIdLoader) getAdvertisingIdLoader()).cachedId);
        json.addProperty("lng", (String) ((LanguageManager) getLanguageManager()).state.language.getValue());
        // Total RAM in bytes is divided by 1,048,576 and truncated to whole mebibytes. For
        // example, 4,294,967,296 bytes becomes 4096.
        json.addProperty("memory", (int) (((ClockSource) getClockSource()).platform.getSystemInfo().calculateRam().getTotal() / 1048576));
        PlayingTimeTracker playingTimeTracker = (PlayingTimeTracker) getPlayingTimeSource();
        long playingTime;
        // Locking the tracker makes the update and the read one step, so no other synchronized
        // user can change playingTime between them.
        synchronized (playingTimeTracker) {
            playingTimeTracker.update();
            playingTime = playingTimeTracker.playingTime;
        }
        // Sent in whole seconds, truncated, so a playing time of 90.7 seconds is sent as 90.
        json.addProperty("ptime", Duration.getInWholeSeconds_impl(playingTime));
        json.addProperty("saykit", AnyKt.getAsString(((SdkInfo) getSdkInfo()).version));
        json.addProperty("v", 4);
        json.addProperty("mv", 2);
        json.addProperty("version", getAppInfo().getVersion().getName());
        String valueWithTimezone = getCurrentDateTime().getValueWithTimezone();
        if (valueWithTimezone != null) {
            json.addProperty("client_time", valueWithTimezone);
        }
        String str = ((ExperimentDeviceIdStore) getExperimentDeviceIdStore()).experimentDeviceId;
        if (str != null) {
            json.addProperty("edid", str);
        }
        json.addProperty("session_id", ((SessionTrackerImpl) getSessionTracker()).getSessionId());
        json.addProperty("app_session", ((AppSession) getAppSession()).id);
        DelegatingServices delegatingServices = (DelegatingServices) getDelegatingServices();
        // The relaunch count comes from the analytics settings of the wrapped delegate, not from
        // this object's own getAnalyticsSettings.
        IntStoreValue adRelaunchCount = ((SayKitAnalyticsSettings) delegatingServices.delegate.getAnalyticsSettings()).adRelaunchCount;
        int relaunchCount = adRelaunchCount.value;
        // Flags that the ad relauncher has reached its configured limit
        if (relaunchCount >= ConfigHolder.config.getRuntime().getAd_relauncher_times()) {
            // For example, with ad_relauncher_times at 3, a count of 3 or more adds uf=1, and a
            // count of 2 leaves the key out entirely.
            json.addProperty("uf", 1);
        }
        // The install referrer is sent only on a first launch, and only when one is known.
        if (z) {
            String installReferrer = ((InstallReferrerManager) getInstallReferrerManager()).installReferrer;
            if (installReferrer != null) {
                json.addProperty("install_referrer", installReferrer);
            }
        }
        return json.toString();
    }

    @Override
    public final ConfigStore getConfigStore() {
        // This getter and the others below only forward to the injected dependencies and hold no
        // state of their own.
        return this.dependencies.getConfigStore();
    }

    @Override
    public final SettingsStorage getAnalyticsSettings() {
        return this.dependencies.getAnalyticsSettings();
    }

    @Override
    public final DelegatingServicesSource getDelegatingServices() {
        return this.dependencies.getDelegatingServices();
    }

    @Override
    public final PlatformSource getClockSource() {
        return this.dependencies.getClockSource();
    }

    @Override
    public final AppInfo getAppInfo() {
        return this.dependencies.getAppInfo();
    }

    @Override
    public final CurrentDateTime getCurrentDateTime() {
        return this.dependencies.getCurrentDateTime();
    }

    @Override
    public final DeviceIdSource getDeviceId() {
        return this.dependencies.getDeviceId();
    }

    @Override
    public final AdvertisingIdContract getAdvertisingIdLoader() {
        return this.dependencies.getAdvertisingIdLoader();
    }

    @Override
    public final SdkInfoSource getSdkInfo() {
        return this.dependencies.getSdkInfo();
    }

    @Override
    public final PlayingTimeSource getPlayingTimeSource() {
        return this.dependencies.getPlayingTimeSource();
    }

    @Override
    public final SessionTracker getSessionTracker() {
        return this.dependencies.getSessionTracker();
    }

    @Override
    public final ExperimentDeviceIdSource getExperimentDeviceIdStore() {
        return this.dependencies.getExperimentDeviceIdStore();
    }

    @Override
    public final DeviceInfoSource getDeviceInfo2() {
        return this.dependencies.getDeviceInfo2();
    }

    @Override
    public final AppSessionSource getAppSession() {
        return this.dependencies.getAppSession();
    }

    @Override
    public final InstallReferrerSource getInstallReferrerManager() {
        return this.dependencies.getInstallReferrerManager();
    }

    @Override
    public final LanguageSource getLanguageManager() {
        return this.dependencies.getLanguageManager();
    }
}
