/*
 * Loads AppLovin MAX native in-play ads into an inflated layout and turns the callback events into
 * a suspend result. initIfNeeded creates the MaxNativeAdLoader and attaches InPlayAdListener on
 * the main thread. That listener pushes events into eventsFlow, where load waits for the first
 * InPlayLoadResult and getFlow exposes every event to other collectors. load throws until
 * initIfNeeded has run.
 */
package pellevan.saykit.core

import android.view.LayoutInflater
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pellevan.saykit.R
import kotlin.time.Duration

class MaxInPlayLoader(
    val adUnitId: String,
    private val delegate: ComponentSource,
) : AdSource, ComponentSource by delegate {

    /**
     * Assigned in initIfNeeded; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var loader: MaxNativeAdLoader

    private var initialized = false

    /**
     * Stamped from currentDuration at the start of each load and zero until the first one.
     */
    internal var loadStartedAt: Duration = Duration.ZERO

    /**
     * No replay, and up to 8 events wait for slow collectors, so the ad's callbacks never wait
     * (tryEmit). Events sent with no collector are lost.
     */
    private val eventsFlow = MutableSharedFlow<Any>(extraBufferCapacity = 8)

    /** Where the loader's listener (InPlayAdListener) sends its events. */
    internal val events: MutableSharedFlow<Any> get() = eventsFlow

    override fun getFlow(): Flow<Any> {
        return eventsFlow
    }

    override suspend fun initIfNeeded() {
        if (initialized) return

        logger.log("MaxInPlayLoader", "initIfNeeded", "adUnitId=$adUnitId")

        loader = MaxNativeAdLoader(adUnitId)

        // The listener is attached on Dispatchers.Main, while the loader itself is created on the
        // caller's context.
        runOnMain {
            loader.setNativeAdListener(InPlayAdListener(this@MaxInPlayLoader))
        }

        initialized = true
    }

    override suspend fun load(): AdLoadResult {
        if (!initialized) throw IllegalStateException("[MaxInPlayLoader] Loader is not initialized. Call initIfNeeded() first")

        logger.log("MaxInPlayLoader", "load", null)

        // Inflated with no parent; the layout's view IDs must match those bound below.
        val nativeUi = LayoutInflater.from(context).inflate(R.layout.sk_ad_in_play_view, null, false)

        val viewBinder = MaxNativeAdViewBinder.Builder(nativeUi)
            .setIconImageViewId(R.id.sk_icon_image)
            .setTitleTextViewId(R.id.sk_title_text)
            .setOptionsContentViewGroupId(R.id.sk_options_view)
            .setBodyTextViewId(R.id.sk_body_text)
            .setAdvertiserTextViewId(R.id.sk_advertiser_text)
            .setCallToActionButtonId(R.id.sk_cta_button)
            .build()

        val maxNativeAdView = MaxNativeAdView(viewBinder, context)

        // Taken before the request, so it marks when this load began.
        loadStartedAt = currentDuration.value

        // emit returns at once if no one collects getFlow, and the event is then lost.
        eventsFlow.emit(InPlayLoadStarted)

        // The ad is requested once the flow is subscribed, so no event can be missed.
        val event = eventsFlow
            .onStart { loader.loadAd(maxNativeAdView) }
            .filterIsInstance<InPlayLoadResult>()
            .first()

        // Any InPlayLoadResult other than these two ends the call with IllegalStateException.
        val result = when (event) {
            is InPlayLoaded -> AdLoadSuccess(MaxInPlayAd(event.ad, maxNativeAdView, this, loader))
            is InPlayLoadFailed -> AdLoadFailure(event.error)
            else -> throw IllegalStateException("Unexpected event: $event")
        }

        logger.log("MaxInPlayLoader", "load", "result = $event")

        return result
    }

    /**
     * Switches to Dispatchers.Main for the block and returns once it has run.
     */
    private suspend fun runOnMain(block: () -> Unit) = withContext(Dispatchers.Main) { block() }
}
