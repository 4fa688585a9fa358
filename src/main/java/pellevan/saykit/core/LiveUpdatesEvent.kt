package pellevan.saykit.core

import kotlin.time.Duration

/**
 * What a live-updates answer changes, as LiveUpdatesInteractor emits it to the parts that follow
 * the live updates (LiveUpdatesManager passes them on).
 */
interface LiveUpdateEvent

typealias LiveUpdatesEvent = LiveUpdateEvent

/** The request of one kind was answered (isSuccessful) or failed: RequestResult2 is the event. */
typealias RequestOutcome = LiveUpdatesEvent

/** The outcome of the request of one kind. */
internal fun RequestResult(kind: String, isSuccessful: Boolean) = RequestResult2(kind, isSuccessful)

/** The time to the next request; zero when the live updates are off or have no timer. */
data class TimerTick(val time: Duration) : LiveUpdatesEvent {
    override fun toString(): String = "Timer(time=$time)"
}

/** Whether an interstitial is replaced by a rewarded ad: the server's interstitial_reward_replace. */
data class InterstitialRewardReplace(val mode: InterstitialRewardReplaceMode) : LiveUpdatesEvent

/** The values of interstitial_reward_replace: 0 keeps the interstitial, 1 replaces it. */
enum class InterstitialRewardReplaceMode {
    Off,
    On;

    companion object {
        fun of(value: Int): InterstitialRewardReplaceMode = entries[value]
    }
}

/** The server holds a SayPay purchase not confirmed yet. */
object SayPayPurchaseFound : LiveUpdatesEvent

/** How many times the post-bidding loaders try, per format (null: unchanged). */
data class PostBiddingParams(
    val interstitialPostBiddingTry: Int?,
    val rewardedPostBiddingTry: Int?,
) : LiveUpdatesEvent

/** The pre-bidding delay the server sets (null: none given). */
data class PreBiddingDelayEvent(val delay: Float?) : LiveUpdatesEvent

/** The ad loaders, floors and network settings the server's ads_settings set. */
internal data class LimitsUpdate(
    val interstitialBaseLoaders: List<MediationConfig>?,
    val rewardedBaseLoaders: List<MediationConfig>?,
    val interstitialPreBiddingLoader: PreBiddingLoader?,
    val rewardedPreBiddingLoader: PreBiddingLoader?,
    val interstitialPostBiddingLoader: PostBidding?,
    val rewardedPostBiddingLoader: PostBidding?,
    val interstitialLiteLoader: LiteAdConfig?,
    val interstitialFloorPayload: String?,
    val rewardedFloorPayload: String?,
    val interstitialFetchIds: List<String>?,
    val rewardedFetchIds: List<String>?,
    val bannerFloors: List<Float>?,
    val nativeFloors: List<Float>?,
    val networkSettings: List<AdFullscreenNetworkConfig>?,
) : LiveUpdatesEvent

/** The four ad timers of the user's server-side group (null: not set). */
data class ServerAdsGroups(
    val first: Int?,
    val fourth: Int?,
    val second: Int?,
    val third: Int?,
) : LiveUpdatesEvent

/** The factor the banner floors are multiplied by. */
data class BannerFloorCoefficient(val value: Float) : LiveUpdatesEvent
