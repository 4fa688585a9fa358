package pellevan.saykit.core;

import android.view.View;

/**
 * Position, color and text getters return nullable boxed types. The failed, loaded and impression
 * getters each return a Qe.i_2.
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

    Qe.i_2 getFailedFlow();

    Qe.i_2 getLoadedFlow();

    Qe.i_2 getImpressionFlow();

    AdInfo getAdInfo();

    AdFormatType getType();
}
