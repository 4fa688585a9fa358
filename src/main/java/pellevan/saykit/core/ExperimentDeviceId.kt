package pellevan.saykit.core

/**
 * The device id the game uses for its own experiments (edid). ExperimentDeviceIdStore keeps it.
 */
interface ExperimentDeviceId {
    fun updateDeviceId(value: String?)
}
