package pellevan.saykit.core

internal class ExperimentDeviceIdStore(components: ExperimentDependencies) :
    ExperimentDeviceId,
    ExperimentDeviceIdSource,
    ExperimentDependencies by components {

    // Cached copy of the stored value, read once at construction
    private var deviceId: String? = components.deviceInfo.experimentDeviceId

    override fun updateDeviceId(value: String?) {
        logger.logDebug("[ExperimentDeviceId][update] value=$value")
        // Repeated values are skipped, so there is no store write and no sk_edid_update event.
        if (value != deviceId) {
            // Kept so the event can report the prior value.
            val oldDeviceId = deviceId
            deviceId = value
            deviceInfo.experimentDeviceId = value
            analytics.trackEvent("sk_edid_update", extra1 = value, extra2 = oldDeviceId)
        }
    }

    /** The experiment device id now (null until the game sets one). */
    val edid: String? get() = deviceId
}
