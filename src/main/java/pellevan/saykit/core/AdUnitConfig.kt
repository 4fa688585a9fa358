package pellevan.saykit.core

/**
 * A full-screen format's config as the ads configurator makes it: its Amazon APS slot and whether
 * the multi-ad UI is on.
 */
internal fun AdUnitConfig(amazonApsSlotId: String?, isUiEnabled: Boolean = false) =
    AdFullscreenConfig(amazonApsSlotId, isUiEnabled)

internal typealias BannerConfig = AdBannerConfig
internal typealias InPlayConfig = AdInPlayConfig
