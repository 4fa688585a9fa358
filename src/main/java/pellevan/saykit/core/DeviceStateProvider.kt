package pellevan.saykit.core

/**
 * The device state the support page reports.
 */
interface DeviceStateProvider
