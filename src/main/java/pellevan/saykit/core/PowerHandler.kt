package pellevan.saykit.core

/**
 * Reports the device's power-save mode and thermal state: each listener gets the current value at
 * once and then every change. PowerStateHandler is the implementation.
 */
interface PowerHandler {
    fun observePowerSaveMode(listener: (Boolean) -> Unit)

    fun observeThermalState(listener: (ThermalState) -> Unit)
}
