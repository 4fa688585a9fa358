package pellevan.saykit.core

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Routes an AdMob full-screen ad's show callbacks into its loader: Displayed (with the selection
 * reason), Clicked and Hidden while the loader holds the ad's info; on dismissal the shown ad is
 * dropped; a failed show becomes DisplayFailed.
 */
internal class FullScreenCallback(private val owner: BaseAdLoader) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        val adInfo = owner.loadedAd ?: return
        owner.events.tryEmit(DisplayedEvent(adInfo, owner.selectionReason, owner.currentDuration.value))
    }

    override fun onAdClicked() {
        val adInfo = owner.loadedAd ?: return
        owner.events.tryEmit(AdClicked(adInfo.ad, owner.currentDuration.value))
    }

    override fun onAdDismissedFullScreenContent() {
        owner.loadedAd?.let { owner.events.tryEmit(AdHidden(it, owner.currentDuration.value)) }
        // An AdMob full-screen ad shows once: it is dropped, so that the next fetch loads the unit again.
        when (owner) {
            is AdMobInterstitialLoader -> owner.interstitialAd = null
            is AdMobRewardedLoader -> owner.rewardedAd = null
        }
        owner.loadedAd = null
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        owner.onShowFailed(error)
    }
}
