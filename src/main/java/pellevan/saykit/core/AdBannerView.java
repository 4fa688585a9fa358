package pellevan.saykit.core;

import android.view.View;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Position, color and text getters return nullable boxed types. The failed, loaded and impression
 * getters each return a Flow.
 */
public interface AdBannerView {
    void destroy();

    View getView();

    Flow getImpressionFlow();

    AdInfo2 getAdInfo();

    AdFormatType getType();

    /** The banner's clicks. */
    Flow getClickFlow();

    /** The floor the banner was loaded with, null when none. */
    Float getFloor();

    void setFloor(Float floor);

    Integer getFloorIndex();

    void setFloorIndex(Integer floorIndex);

    Float getFloorCoefficient();

    void setFloorCoefficient(Float floorCoefficient);

    /** Whether its repository held a base and a bidding banner when it was chosen. */
    boolean isExtraLoad();

    void setExtraLoad(boolean extraLoad);

    /** The id its request carried in its payload, null when none. */
    String getRequestId();

    void setRequestId(String requestId);

    /** The banner's other events (a web banner's display failures). */
    default Flow getRevenueFlow() {
        return FlowKt.emptyFlow();
    }

    /** The banner's state changes; none for most banners. */
    default Flow getStateFlow() {
        return FlowKt.emptyFlow();
    }

    /** The height of the banner's view in pixels. */
    default int getHeight() {
        return getView().getHeight();
    }

    /** The banner's own ad info (an AdMob banner's AdmobAdData): its ad info. */
    default AdInfo2 getSpecificInfo() {
        return getAdInfo();
    }

    /** The id its request carried (an AdMob banner's placement id): its request id. */
    default String getPlacementId() {
        return getRequestId();
    }

    default void setPlacementId(String placementId) {
        setRequestId(placementId);
    }
}
