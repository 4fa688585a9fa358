/*
 * Relays AdMob full-screen callbacks for an interstitial to its owning loader. Click, show and
 * dismiss become events on the owner's event stream, each carrying the current duration value.
 * Before emitting, each callback asks the owner for ad info under a tag naming the callback, and
 * the event is skipped when none is returned. Dismissal and show failure both clear the owner's
 * current callback reference.
 */
package pellevan.saykit.core;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenAdCallback extends FullScreenContentCallback {
    public final AdMobInterstitialLoader owner;

    public FullScreenAdCallback(AdMobInterstitialLoader interstitialProvider) {
        this.owner = interstitialProvider;
    }

    @Override
    public final void onAdClicked() {
        BaseAdProvider provider = this.owner;
        AdInfo requireAdInfo = provider.requireAdInfo("onClick");
        if (requireAdInfo != null) {
            // Unlike the other events, the click event passes only the ad held inside the info.
            owner.getEvents().tryEmit(FullScreenAdEvents.clicked(requireAdInfo.ad, DurationCalls.currentValue(owner.getCurrentDuration())));
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        AdMobInterstitialLoader interstitialProvider = this.owner;
        // Cleared before any event is emitted, so the owner no longer points at this callback once
        // the ad is gone.
        interstitialProvider.currentCallback = null;
        AdInfo requireAdInfo = interstitialProvider.requireAdInfo("onDismissed");
        if (requireAdInfo != null) {
            interstitialProvider.getEvents().tryEmit(FullScreenAdEvents.hidden(requireAdInfo, DurationCalls.currentValue(interstitialProvider.getCurrentDuration())));
        }
        interstitialProvider.interstitialAd = null;
        // The shown ad is dropped, so that the next fetch loads the unit again.
        interstitialProvider.setLoadedAd(null);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        AdMobInterstitialLoader interstitialProvider = this.owner;
        interstitialProvider.currentCallback = null;
        interstitialProvider.onFailedToShow(adError);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        BaseAdProvider provider = this.owner;
        AdInfo requireAdInfo = provider.requireAdInfo("onShow");
        if (requireAdInfo != null) {
            owner.getEvents().tryEmit(FullScreenAdEvents.displayed(requireAdInfo, owner.getSelectionReason(), DurationCalls.currentValue(owner.getCurrentDuration())));
        }
    }
}
