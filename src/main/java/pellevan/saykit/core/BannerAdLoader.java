/*
 * Wraps a loaded AdMob AdView as an AdBannerView and holds its ad info, format type, click and
 * impression flows, and mutable floor, placement and extra-load state. The constructor stores the
 * same AdInfo2 in two fields and the same AdView in two fields. So getSpecificInfo and getAdInfo
 * return one object, and getView returns the view that destroy tears down. Floor, floor index,
 * coefficient and placement id start as null, and the extra-load flag starts as false, until a
 * setter assigns them.
 */
package pellevan.saykit.core;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class BannerAdLoader implements AdBannerView {
    /**
     * Set once to an empty flow, so a collector of getStateFlow completes without receiving any
     * value.
     */
    public final Flow stateFlow;
    public final AdFormatType typeSource;
    public final Flow clickFlow;
    public final Flow impressionFlow;
    public final AdInfo2 adSourceInfo;
    public final AdMobBannerWebLoader adServices;
    public final AdFormatType adType;
    /**
     * Floor, coefficient and index stay null until their setters run, and toString then prints
     * them as null.
     */
    public Float floor;
    public Float floorCoefficient;
    public Integer floorIndex;
    public boolean isExtraLoad;
    /**
     * Backs both getPlacementId and getRequestId, so a call to either setter changes what both
     * getters return.
     */
    public String placementId;
    public final AdInfo2 adInfo;
    public final AdView adView;
    public final AdView bannerView;

    @Override
    public Float getFloor() {
        return this.floor;
    }

    @Override
    public void setExtraLoad(boolean extraLoad) {
        this.isExtraLoad = extraLoad;
    }

    @Override
    public void setFloor(Float floor) {
        this.floor = floor;
    }

    @Override
    public void setFloorCoefficient(Float floorCoefficient) {
        this.floorCoefficient = floorCoefficient;
    }

    @Override
    public void setFloorIndex(Integer floorIndex) {
        this.floorIndex = floorIndex;
    }

    @Override
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * The stateFlow argument becomes the impression flow and stateFlow2 becomes the click flow.
     * The adFormatType is stored in both adType and typeSource.
     */
    public BannerAdLoader(AdInfo2 adInfo2, Flow stateFlow, Flow stateFlow2, AdFormatType adFormatType, AdView adView, AdMobBannerWebLoader adMobBannerWebLoader) {
        this.adSourceInfo = adInfo2;
        this.adType = adFormatType;
        this.adView = adView;
        this.adServices = adMobBannerWebLoader;
        this.adInfo = adInfo2;
        this.impressionFlow = stateFlow;
        this.clickFlow = stateFlow2;
        this.stateFlow = FlowKt.emptyFlow();
        this.typeSource = adFormatType;
        this.bannerView = adView;
    }

    @Override
    public Float getFloorCoefficient() {
        return this.floorCoefficient;
    }

    @Override
    public Integer getFloorIndex() {
        return this.floorIndex;
    }

    @Override
    public boolean isExtraLoad() {
        return this.isExtraLoad;
    }

    /**
     * The logger reached through adServices must be an AndroidLogger. The log line is written before
     * the view is destroyed.
     */
    @Override
    public void destroy() {
        ((AndroidLogger) this.adServices.deps.getLogger()).logDebug("[AdMobBannerWebLoader][destroy]");
        this.adView.destroy();
    }

    @Override
    public AdInfo2 getSpecificInfo() {
        return this.adInfo;
    }

    @Override
    public View getView() {
        return this.bannerView;
    }

    @Override
    public Flow getClickFlow() {
        return this.clickFlow;
    }

    @Override
    public Flow getImpressionFlow() {
        return this.impressionFlow;
    }

    @Override
    public String getPlacementId() {
        return this.placementId;
    }

    @Override
    public AdFormatType getType() {
        return this.typeSource;
    }

    @Override
    public String toString() {
        JsonObject json = AdInfo2.toJson(this.adSourceInfo);
        return "AdBanner(ad=" + json + ", type=" + this.adType + ", floor=" + this.floor + ", floorIndex=" + this.floorIndex + ", floorCoefficient=" + this.floorCoefficient + ", isExtraLoad=" + this.isExtraLoad + ")";
    }

    @Override
    public Flow getStateFlow() {
        return this.stateFlow;
    }

    @Override
    public AdInfo2 getAdInfo() {
        return this.adInfo;
    }

    @Override
    public String getRequestId() {
        // Returns the placement id, because the request id and the placement id share one field.
        return this.placementId;
    }

    @Override
    public void setRequestId(String requestId) {
        this.placementId = requestId;
    }
}
