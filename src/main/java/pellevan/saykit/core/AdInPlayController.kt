package pellevan.saykit.core

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * The in-play ad: a native ad in a card the game places on screen. It keeps up to inplay_ads_count
 * ads loaded from its source (LoadAdsInPlay), and while the game wants one shown, a frame is set,
 * no full-screen ad covers the game (blockedState), premium is off and an activity is on screen, it shows the best
 * paid ad in a card centred on the frame (CardOverlayAttach). Taken down (DetachViewCoroutine), the
 * shown ad is freed and another one loaded.
 */
internal class AdInPlayController(val host: Host) : MarkerA {
    interface Host {
        val logger: Logger
        val scope: CoroutineScope
        val inPlayState: InPlayState
        val isPremium: StateFlow<Boolean>
        val currentActivity: StateFlow<Activity?>

        fun settings(): AdConfigProvider
    }

    var cardView: ViewGroup? = null
    var adSize = 0
    var placementX = 0
    var placementY = 0
    val adsState: MutableStateFlow<List<MaxInPlayAd>> get() = host.inPlayState.availableAds
    val blockedState = MutableStateFlow(false)
    var sessionStore: AdSource? = null
    var started = false
    val running = AtomicBoolean(false)
    private var shown: MaxInPlayAd? = null

    /** Starts with the in-play ad unit's source: it loads, and the card follows the game's frame. */
    suspend fun start(source: AdSource) {
        if (started) return
        started = true
        sessionStore = source
        source.initIfNeeded()
        loadIfNeeded()
        host.scope.launch {
            val blockedOrPremium = combine(blockedState, host.isPremium) { blocked, premium -> blocked || premium }
            combine(host.inPlayState.visible, host.inPlayState.frame, blockedOrPremium, adsState, host.currentActivity) { visible, frame, blocked, ads, activity ->
                Placement(if (visible && !blocked) frame else null, ads, activity)
            }.collect { render(it) }
        }
    }

    private class Placement(val frame: android.graphics.Rect?, val ads: List<MaxInPlayAd>, val activity: Activity?)

    /** Loads ads until the configured count is held; one load loop at a time. */
    fun loadIfNeeded() {
        if (running.compareAndSet(false, true)) {
            host.scope.launch { LoadAdsInPlay(this@AdInPlayController)() }
        }
    }

    /** The ad the card shows from a non-empty list of held ads: the one on screen, else the best paid. */
    fun adToShow(ads: List<MaxInPlayAd>): MaxInPlayAd = shown ?: ads.first()

    private suspend fun render(placement: Placement) {
        val frame = placement.frame
        val activity = placement.activity
        if (frame != null && activity != null) {
            val ad = shown ?: placement.ads.firstOrNull() ?: return
            shown = ad
            adSize = min(frame.width(), frame.height())
            placementX = frame.centerX()
            placementY = frame.centerY()
            attach(activity, ad.view)
        } else {
            detach()
            val ad = shown ?: return
            shown = null
            adsState.value = adsState.value - ad
            DestroyMaxInPlayLoaderAction(ad)(host.scope)
            loadIfNeeded()
        }
    }

    fun attach(activity: Activity, content: View) = CardOverlayAttach(this, content, activity).run()

    suspend fun detach() = DetachViewCoroutine(this).run()
}
