package pellevan.saykit.core

/**
 * Applies the config's runtime and ads settings to the ads.
 */
internal fun interface AdsConfigurator {
    fun apply(runtime: RemoteConfig2, adsSettings: RemoteConfig)
}
