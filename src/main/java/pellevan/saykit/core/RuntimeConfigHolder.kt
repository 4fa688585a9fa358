package pellevan.saykit.core

/**
 * A remote config's runtime part: the switches and values the SDK's managers read while running.
 * RemoteConfigData is the full config.
 */
interface RuntimeConfigHolder {
    val runtime: RemoteConfig2
}
