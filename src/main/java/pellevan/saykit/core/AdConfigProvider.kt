package pellevan.saykit.core

/**
 * The remote config in force; a new config replaces it when an update arrives.
 */
internal interface AdConfigProvider {
    val config: RemoteConfigData
}
