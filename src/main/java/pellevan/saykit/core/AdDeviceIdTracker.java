/*
 * Reports a device id read from an ad's JSON payload to analytics at most once per tracker, and
 * reports at most one data error. trackDeviceIdIfNeeded walks payload, then settings, then
 * device_id, and calls trackErrorIfNeeded at the first missing or empty step. The two boolean
 * flags are the only state. The dependency getters delegate straight to the container.
 */
package pellevan.saykit.core;

import org.json.JSONObject;

public final class AdDeviceIdTracker implements MarkerInterface22, SdkDependencies2 {
    public final SdkDependencies2 dependencies;
    /**
     * Set only after a non-empty id has been logged; once it is true, later calls return at once.
     */
    public boolean deviceIdTracked;
    /**
     * Latches on the first error, so only the first error message is logged, even if a later call
     * fails at a different step.
     */
    public boolean errorTracked;

    public AdDeviceIdTracker(SayKitContainer container) {
        this.dependencies = container;
    }

    public final void trackErrorIfNeeded(String str) {
        if (this.errorTracked) {
            return;
        }
        this.errorTracked = true;
        Logger logger = this.dependencies.getLogger();
        StringBuilder sb = new StringBuilder("[AdDeviceIdTracker][trackErrorIfNeeded] message=");
        sb.append(str);
        ((AndroidLogger) logger).logDebug(sb.toString());
        EventLogger.log(this.dependencies.getAnalytics(), "sk_amed_data_error", 0, 0, 0, str, null, 894);
    }

    @Override
    public EventLogger getAnalytics() {
        return this.dependencies.getAnalytics();
    }

    @Override
    public ConfigStore getClock() {
        return this.dependencies.getClock();
    }

    @Override
    public Logger getLogger() {
        return this.dependencies.getLogger();
    }

    public final void trackDeviceIdIfNeeded(AdInfo2 adInfo) {
        try {
            String deviceId;
            // The remote config's amed_data flag is read on every call, so nothing is logged while
            // it is off, even after an earlier successful check.
            if (!BooleanFlags.isEnabled(RemoteConfigManager.INSTANCE.getCurrentConfig().getAds_settings().getAmed_data()) || this.deviceIdTracked) {
                return;
            }
            JSONObject payload = adInfo.getPayload();
            if (payload == null) {
                trackErrorIfNeeded("missing object");
                return;
            }
            JSONObject settings = payload.optJSONObject("settings");
            if (settings == null) {
                trackErrorIfNeeded("missing settings");
                return;
            }
            // A settings object without the key yields null and reports "missing device_id";
            // getString can throw a checked JSONException, which the catch below passes on
            // unchanged.
            if (settings.has("device_id")) {
                deviceId = settings.getString("device_id");
            } else {
                deviceId = null;
            }
            if (deviceId == null) {
                trackErrorIfNeeded("missing device_id");
                return;
            }
            if (deviceId.length() == 0) {
                trackErrorIfNeeded("empty device_id");
                return;
            }
            this.deviceIdTracked = true;
            Logger logger = this.dependencies.getLogger();
            StringBuilder sb = new StringBuilder("[AdDeviceIdTracker][trackDeviceIdIfNeeded] deviceId=");
            sb.append(deviceId);
            ((AndroidLogger) logger).logDebug(sb.toString());
            EventLogger.log(this.dependencies.getAnalytics(), "sk_user_amed_data", 0, 0, 0, deviceId, null, 894);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
