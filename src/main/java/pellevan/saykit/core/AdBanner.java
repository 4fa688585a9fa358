package pellevan.saykit.core;

import android.view.View;

import kotlinx.coroutines.flow.Flow;

/**
 * A loaded banner: its format, view and ad data, the floor it was loaded at (with the floor's
 * index and coefficient, and whether it was an extra load), the ad unit it came from, and its
 * price, index and state flows. destroy releases its view.
 */
public interface AdBanner {
    AdFormatType getType();

    View getView();

    AdData getAd();

    String getAdUnitId();

    void setAdUnitId(String adUnitId);

    Float getFloor();

    void setFloor(Float floor);

    Integer getFloorIndex();

    void setFloorIndex(Integer floorIndex);

    Float getFloorCoefficient();

    void setFloorCoefficient(Float floorCoefficient);

    boolean isExtraLoad();

    void setExtraLoad(boolean extraLoad);

    Flow getPricesFlow();

    Flow getIndexFlow();

    Flow getStateFlow();

    void destroy();
}
