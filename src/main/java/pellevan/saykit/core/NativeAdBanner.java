/*
 * Wraps one AdMob NativeAdView as an AdBanner. It holds the ad data, the view, the banner type
 * taken from the loader, and floor and extra-load fields that callers set after construction. Both
 * the price flow and the index flow are built over the single flow passed to the constructor,
 * while the state flow is empty. destroy logs through the loader's components and then destroys
 * the view.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdBanner implements AdBanner {

    public final AdData ad;
    public final AdFormatType type;
    public final NativeAdView adView;
    /**
     * Same object as adView. getView returns this field and destroy uses adView.
     */
    public final NativeAdView view;
    /**
     * adUnitId and the three floor fields stay null, and isExtraLoad stays false, until their
     * setters run. toString prints whatever they hold at that moment.
     */
    public String adUnitId;
    public Float floor;
    public Integer floorIndex;
    public Float floorCoefficient;
    public boolean isExtraLoad;
    public final Flow stateFlow;
    public final CountingFlow adPricesFlow;
    public final AdFlowAdapter adIndexFlow;
    public final AdMobBannerNativeLoader dependencies;

    public NativeAdBanner(
            AdData ad,
            MutableSharedFlow flow,
            AdMobBannerNativeLoader adMobBannerNativeLoader,
            NativeAdView nativeAdView
    ) {
        this.dependencies = adMobBannerNativeLoader;
        this.adView = nativeAdView;
        this.ad = ad;
        adPricesFlow = new CountingFlow(new PriceFlowSource(flow));
        this.adIndexFlow = new AdFlowAdapter(new IndexFlowSource(flow));

        // emptyFlow completes without emitting, so collectors of getStateFlow receive no states
        // from this banner.
        this.stateFlow = FlowKt.emptyFlow();
        this.type = adMobBannerNativeLoader.bannerType;
        this.view = nativeAdView;
    }

    @Override
    public AdFormatType getType() {
        return type;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public AdData getAd() {
        return ad;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void setAdUnitId(String str) {
        this.adUnitId = str;
    }

    @Override
    public Float getFloor() {
        return floor;
    }

    @Override
    public void setFloor(Float floor) {
        this.floor = floor;
    }

    @Override
    public Integer getFloorIndex() {
        return floorIndex;
    }

    @Override
    public void setFloorIndex(Integer floorIndex) {
        this.floorIndex = floorIndex;
    }

    @Override
    public Float getFloorCoefficient() {
        return floorCoefficient;
    }

    @Override
    public void setFloorCoefficient(Float floatCoef) {
        this.floorCoefficient = floatCoef;
    }

    @Override
    public boolean isExtraLoad() {
        return isExtraLoad;
    }

    @Override
    public void setExtraLoad(boolean z) {
        this.isExtraLoad = z;
    }

    @Override
    public Flow getPricesFlow() {
        return adPricesFlow;
    }

    @Override
    public Flow getIndexFlow() {
        return adIndexFlow;
    }

    @Override
    public Flow getStateFlow() {
        return stateFlow;
    }

    @Override
    public void destroy() {
        ((AndroidLogger) dependencies.components.getLogger()).logDebug("[AdMobBannerNativeLoader][destroy]");
        // The debug line is logged before the view is destroyed. No flag guards this method, so a
        // second call destroys the view again.
        adView.destroy();
    }

    @Override
    public String toString() {
        // The ad is printed through AdData.toJson. The adUnitId and the flows are left out of the
        // text.
        return "AdBanner(ad=" + AdData.toJson(ad) + ", type=" + type + ", floor=" + floor + ", floorIndex=" + floorIndex + ", floorCoefficient=" + floorCoefficient + ", isExtraLoad=" + isExtraLoad + ")";
    }
}
