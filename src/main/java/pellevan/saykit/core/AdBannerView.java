package pellevan.saykit.core;

import android.view.View;
import kotlinx.coroutines.flow.Flow;

/**
 * Position, color and text getters return nullable boxed types. The failed, loaded and impression
 * getters each return a Flow.
 */
public interface AdBannerView {
    void destroy();

    Integer getBackgroundColor();

    Float getPositionX();

    Float getPositionY();

    String getText();

    View getView();

    boolean isVisible();

    void setBackgroundColor(Integer backgroundColor);

    void setPositionX(Float positionX);

    void setPositionY(Float positionY);

    void setText(String text);

    void setVisible(boolean visible);

    Flow getFailedFlow();

    Flow getLoadedFlow();

    Flow getImpressionFlow();

    AdInfo getAdInfo();

    AdFormatType getType();
}
