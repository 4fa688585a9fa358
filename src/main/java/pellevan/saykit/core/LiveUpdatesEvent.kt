package pellevan.saykit.core

/** What a live-updates answer changes (LiveUpdateEvent), as the interactor names it. */
typealias LiveUpdatesEvent = LiveUpdateEvent

/** The outcome of the request of one kind. */
internal fun RequestResult(kind: String, isSuccessful: Boolean) = RequestResult2(kind, isSuccessful)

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

/** The ad loaders, floors and network settings the server's ads_settings set (the first commit's AdsSettings). */
internal typealias LimitsUpdate = AdsSettings

/** The four ad timers of the user's server-side group (null: not set). */
data class ServerAdsGroups(
    val first: Int?,
    val fourth: Int?,
    val second: Int?,
    val third: Int?,
) : LiveUpdatesEvent

/** The factor the banner floors are multiplied by. */
data class BannerFloorCoefficient(val value: Float) : LiveUpdatesEvent
