package pellevan.saykit.core;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenAdCallback extends FullScreenContentCallback {
    public final InterstitialProvider owner;

    public FullScreenAdCallback(InterstitialProvider interstitialProvider) {
        this.owner = interstitialProvider;
    }

    @Override
    public final void onAdClicked() {
        // Click, dismiss and show events are sent only when requireAdInfo returns non-null;
        // otherwise they are dropped.
        BaseAdProvider provider = this.owner;
        AdInfo requireAdInfo = provider.requireAdInfo("onClick");
        if (requireAdInfo != null) {
            provider.events.tryEmit(new AdClicked(requireAdInfo.ad, provider.adContext.getCurrentDuration().getValue_UwyO8pc()));
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        InterstitialProvider interstitialProvider = this.owner;
        // The callback is cleared on both the dismiss path and the show-failure path.
        interstitialProvider.currentCallback = null;
        AdInfo requireAdInfo = interstitialProvider.requireAdInfo("onDismissed");
        if (requireAdInfo != null) {
            interstitialProvider.events.tryEmit(new AdHidden(requireAdInfo, interstitialProvider.adContext.getCurrentDuration().getValue_UwyO8pc()));
        }
        // Cleared only after requireAdInfo has run, so moving this earlier would change what that
        // lookup sees.
        interstitialProvider.currentAd = null;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        InterstitialProvider interstitialProvider = this.owner;
        interstitialProvider.currentCallback = null;
        interstitialProvider.onFailedToShow(adError);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        BaseAdProvider provider = this.owner;
        AdInfo requireAdInfo = provider.requireAdInfo("onShow");
        if (requireAdInfo != null) {
            provider.events.tryEmit(new DisplayedEvent(requireAdInfo, provider.listener, provider.adContext.getCurrentDuration().getValue_UwyO8pc()));
        }
    }
}
