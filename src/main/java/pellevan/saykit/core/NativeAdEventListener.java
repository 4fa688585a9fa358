/*
 * Turns AppLovin MAX native ad callbacks into events sent to a producer channel, and tags each
 * event with the owner loader's ad unit id. A successful load also reports how long the load took
 * since the owner's recorded start.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import kotlinx.coroutines.channels.ProducerScope;

public final class NativeAdEventListener extends MaxNativeAdListener {
    public final ProducerScope callback;
    public final MaxInPlayLoader owner;

    public NativeAdEventListener(MaxInPlayLoader maxInPlayLoader, ProducerScope producer) {
        this.owner = maxInPlayLoader;
        this.callback = producer;
    }

    @Override
    public final void onNativeAdClicked(MaxAd maxAd) {
        // trySend does not suspend. If the channel cannot accept the event, the event is not
        // delivered.
        this.callback.trySend_JP2dKIU(new ClickedEvent(new MaxAdData(maxAd, null, this.owner.adUnitId)));
    }

    @Override
    public final void onNativeAdLoadFailed(String str, MaxError maxError) {
        this.callback.trySend_JP2dKIU(new LoadError(str, new AdError2(maxError, this.owner.adUnitId)));
    }

    @Override
    public final void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
        MaxAdData maxAdData = new MaxAdData(maxAd, null, this.owner.adUnitId);
        pellevan.saykit.core.Ad ad = new pellevan.saykit.core.Ad(maxAd, maxAdData);
        // Elapsed time is measured from the owner's loadStartedAt, so that field has to be set
        // before the load begins.
        long loadDuration = this.owner.delegate.getTimeDiffer().getDiff_wmV0flA(this.owner.loadStartedAt);
        this.callback.trySend_JP2dKIU(new LoadedResult(ad, loadDuration));
    }
}
