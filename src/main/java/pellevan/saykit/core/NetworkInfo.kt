package pellevan.saykit.core

/**
 * The network the device is on, as the impression payload reads it (NetworkInfoImpl).
 */
interface NetworkInfo
