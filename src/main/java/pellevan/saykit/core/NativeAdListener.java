/*
 * Turns AppLovin MAX native callbacks into states sent to a producer channel for
 * MaxBannerNativeLoader2, and every event carries the owner's ad unit id. On a load, it also
 * registers the ad data with the owner's network registry and stores the media aspect ratio on the
 * owner.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ProducerScope;

public final class NativeAdListener extends MaxNativeAdListener {
    public final ProducerScope listener;
    public final MaxBannerNativeLoader2 owner;

    public NativeAdListener(MaxBannerNativeLoader2 maxBannerNativeLoader2, ProducerScope producer) {
        this.owner = maxBannerNativeLoader2;
        this.listener = producer;
    }

    @Override
    public final void onNativeAdClicked(MaxAd maxAd) {
        // trySendBlocking blocks the callback thread until the channel accepts the event or turns
        // out to be closed.
        ChannelsKt.trySendBlocking(this.listener, new ClickedEvent2(new MaxAdData(maxAd, null, this.owner.getAdUnitId())));
    }

    @Override
    public final void onNativeAdLoadFailed(String str, MaxError maxError) {
        ChannelsKt.trySendBlocking(this.listener, new LoadFailed(new AdError2(maxError, this.owner.getAdUnitId())));
    }

    @Override
    public final void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
        Float f;
        MaxAdData maxAdData = new MaxAdData(maxAd, null, this.owner.getAdUnitId());
        CustomAdData customAdData = new CustomAdData(maxAd, maxAdData);
        ((AdNetworkRegistryImpl) this.owner.delegate.getAdNetworkRegistry()).register(maxAdData);
        MaxBannerNativeLoader2 maxBannerNativeLoader2 = this.owner;
        MaxNativeAd nativeAd = maxAd.getNativeAd();
        // Without a native ad object, the aspect ratio is set to null instead of keeping a value
        // from an earlier load.
        if (nativeAd != null) {
            f = Float.valueOf(nativeAd.getMediaContentAspectRatio());
        } else {
            f = null;
        }
        maxBannerNativeLoader2.aspectRatio = f;
        ChannelsKt.trySendBlocking(this.listener, new LoadedState(customAdData));
    }
}
