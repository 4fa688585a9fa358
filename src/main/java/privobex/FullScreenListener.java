/*
 * Forwards full-screen events from a GAM ad to a GamShowCallback: clicks, impressions as
 * onAdShown, dismissal as onAdFinished followed by onAdClosed, and show failures. InterstitialAd2
 * sets a new one on the interstitial just before each show.
 */
package privobex;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import errors.AdFailure;

import io.bidmachine.ads.networks.gam.GamShowCallback;

class FullScreenListener extends FullScreenContentCallback {

    private final GamShowCallback listener;

    FullScreenListener(GamShowCallback callback) {
        this.listener = callback;
    }

    @Override
    public void onAdClicked() {
        listener.onAdClicked();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // onAdFinished() is called before onAdClosed(); keep this order.
        listener.onAdFinished();
        listener.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The GAM error code and message are wrapped in an AdFailure tagged SHOW_FAILED.
        listener.onAdShowFailed(new AdFailure(AdFailure.SHOW_FAILED, adError.getCode(), adError.getMessage()));
    }

    @Override
    public void onAdImpression() {
        listener.onAdShown();
    }
}
