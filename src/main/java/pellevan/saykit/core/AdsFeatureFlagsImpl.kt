package pellevan.saykit.core

import pellevan.saykit.SayKitConfig

/**
 * The ad features the game turned off in its start config (disableBanner, disableAutoBanner,
 * disableAutoBannerTimeouts, ...).
 */
class AdsFeatureFlagsImpl(val config: SayKitConfig)
