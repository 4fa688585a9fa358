/*
 * Groups the mediation settings for each ad format and looks up a network's settings for a loaded
 * ad.
 */
package pellevan.saykit.core

internal data class AdMediationConfig(
    val mediations: List<MediationType>,
    var networkSettings: List<AdFullscreenNetworkConfig>,
    val interstitial: AdFullscreenConfig,
    val rewarded: AdFullscreenConfig,
    val banner: AdBannerConfig,
    val inPlay: AdInPlayConfig,
    val isDebug: Boolean,
    val amazonEnabled: Boolean,
    val amazonAppId: String?
) {
    /** The format's config (placementFor), under the name the multi-ad presenter reads. */
    fun getFormatConfig(adFormat: AdFormat): AdFullscreenConfig = placementFor(adFormat)

    /**
     * The when needs no else branch because it covers both AdFormat values.
     */
    fun placementFor(adFormat: AdFormat): AdFullscreenConfig =
        when (adFormat) {
            AdFormat.Interstitial -> interstitial
            AdFormat.Rewarded -> rewarded
        }

    /**
     * Returns the first config whose network name and the ad's network name contain one another,
     * ignoring case, and which also lists the ad's mediation and the format's type. It gives null
     * when none match. Example: networkName "FooBar" matches a config network of "foo".
     */
    fun findNetworkSettings(
        ad: AdInfo2,
        format: AdFormat
    ): AdFullscreenNetworkConfig? =
        networkSettings.firstOrNull { networkConfig ->
            (ad.networkName.contains(networkConfig.network, ignoreCase = true) ||
                networkConfig.network.contains(ad.networkName, ignoreCase = true)) &&
                networkConfig.mediations.contains(ad.network) &&
                networkConfig.adTypes.contains(format.type)
        }
}
