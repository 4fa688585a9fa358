/*
 * Mutable holder of parsed remote config: ad placements, ad groups, ad settings, runtime values,
 * ANR settings and game JSON, with name lookups.
 */
package pellevan.saykit.core

internal class RemoteConfigData : RuntimeConfigHolder {

    var ads_places: List<PlacementInfo> = emptyList()

    var ads_groups: List<InterstitialConfig> = emptyList()

    var ads_settings: RemoteConfig = RemoteConfig()

    override var runtime: RemoteConfig2 = RemoteConfig2()

    var settings: AnrConfig = AnrConfig()

    /** Game-specific settings in JSON format */
    var gameSettingsJson: String = "{}"

    /**
     * Builds a new instance: lists are copied with toList and config objects with their Clone, so
     * editing the copy's lists leaves this one unchanged, though list elements are shared.
     */
    fun DeepCopy() = RemoteConfigData().let {
        it.ads_places = ads_places.toList()
        it.ads_groups = ads_groups.toList()
        it.ads_settings = ads_settings.Clone()
        it.runtime = runtime.Clone()
        it.settings = settings.Clone()
        it.gameSettingsJson = gameSettingsJson
        it
    }

    fun findDefaultAdsGroup(): InterstitialConfig? {
        // Returns the group whose name is exactly "default", or null.
        return findAdsGroup("default")
    }

    fun findAdsGroup(adsGroupName: String?): InterstitialConfig? {
        // The first match wins on duplicate names; a null name matches only a group whose group
        // field is null.
        return ads_groups.firstOrNull { it.group == adsGroupName }
    }

    fun findAdsPlace(placement: String?): PlacementInfo? {
        return ads_places.firstOrNull { it.place == placement }
    }
}
