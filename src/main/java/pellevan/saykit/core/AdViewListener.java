/*
 * Turns MAX banner ad view callbacks into events sent into a coroutine producer channel. Load
 * success, load failure, click and display failure each build one event, tagged with the owner's
 * ad unit ID, and send it with trySendBlocking. A successful load also registers its ad data in
 * the owner's adapter registry before the LoadedState is sent. The displayed, hidden, expanded and
 * collapsed callbacks send nothing.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ProducerScope;

public final class AdViewListener implements MaxAdViewAdListener {


    /**
     * Gives the ad unit ID for every event and the dependencies that hold the adapter registry.
     */
    public final MaxBannerWebLoader2 owner;

    /**
     * Every event goes here; trySendBlocking blocks the callback thread while the channel is full,
     * and it reports a closed channel as a failed result instead of throwing.
     */
    public final ProducerScope channel;

    public AdViewListener(MaxBannerWebLoader2 owner, ProducerScope channel) {
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
        MaxBannerWebLoader2 owner = this.owner;
        ProducerScope channel = this.channel;
        MaxAdData adData = new MaxAdData(ad, null, owner.getAdUnitId());
        ((AdNetworkRegistryImpl) owner.dependencies.getAdapterRegistry()).register(adData);
        LoadedState maxBannerObject = new LoadedState(adData);
        ChannelsKt.trySendBlocking(channel, maxBannerObject);
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        MaxBannerWebLoader2 owner = this.owner;
        ProducerScope channel = this.channel;
        // The callback's adUnitId argument is not used; the error is tagged with owner.getAdUnitId().
        AdError2 adError = new AdError2(error, owner.getAdUnitId());
        LoadFailed loadFailed = new LoadFailed(adError);
        ChannelsKt.trySendBlocking(channel, loadFailed);
    }

    @Override
    public final void onAdClicked(MaxAd ad) {
        MaxBannerWebLoader2 owner = this.owner;
        ProducerScope channel = this.channel;
        MaxAdData adData = new MaxAdData(ad, null, owner.getAdUnitId());
        ClickedEvent2 clickedEvent = new ClickedEvent2(adData);
        ChannelsKt.trySendBlocking(channel, clickedEvent);
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        MaxBannerWebLoader2 owner = this.owner;
        ProducerScope channel = this.channel;
        MaxAdData adData = new MaxAdData(ad, null, owner.getAdUnitId());
        AdError2 adError = new AdError2(error, owner.getAdUnitId());
        // The display failure event carries both the error and the ad data, so a collector sees
        // which ad failed.
        DisplayFailedEvent displayFailedEvent = new DisplayFailedEvent(adError, adData);
        ChannelsKt.trySendBlocking(channel, displayFailedEvent);
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
    }

    @Override
    public final void onAdExpanded(MaxAd ad) {
    }

    @Override
    public final void onAdCollapsed(MaxAd ad) {
    }

}
