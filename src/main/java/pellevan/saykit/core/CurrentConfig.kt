package pellevan.saykit.core

/**
 * The remote config in force now; its runtime part holds the analytics settings (batch size,
 * timer, log level and filter, segment).
 */
interface CurrentConfig {
    val runtime: RemoteConfig2
}
