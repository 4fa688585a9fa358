package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pellevan.saykit.SayKitConfig

/**
 * What the ad manager (AdManagerImpl) works with: the game's activity lifecycle, the scope its work
 * runs in, the remote config, the mediations (AdDelegate), the log and the ad analytics, the game's
 * start settings, and the three managers SayKit reaches through it: full-screen ads, the banner and
 * the in-play ad.
 */
internal interface AdManagerHost {
    val lifecycle: GameActivityTracker
    val scope: CoroutineScope
    val remoteConfig: AdConfigProvider
    val mediationRegistry: AdDelegate
    val logger: Logger
    val eventsTracker: AdEventTracker

    /** The settings the game started the SDK with. */
    val sayKitConfig: SayKitConfig
    val fullscreenAdManager: AdManagerFullscreen
    val bannerManager: BannerAdManager
    val inPlayManager: InPlayManager

    /** The source of the configured in-play ad unit's ads. */
    fun inPlaySource(): AdSource

    /** Runs block in the ad scope, apart from the caller, so the caller does not wait for it. */
    fun launchDetached(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}
