package pellevan.saykit.core

/**
 * The experiment device id, null until the backend gave one.
 */
interface EdidProvider {
    val deviceId: String?
}
