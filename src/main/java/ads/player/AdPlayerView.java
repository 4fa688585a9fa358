/*
 * Declares what a view that plays an ad must support: starting, pausing, resuming, skipping and
 * reloading playback, sound and visibility switches, end-card and call-to-action display, event
 * tracking and teardown. It defines no behaviour. Callers wire it to the rest of the player
 * through setController, setAdData and setPreparedListener, and the nested PreparedListener is the
 * only callback type it declares.
 */
package ads.player;

import android.view.View;

import java.util.List;

import app.vast.VastAd;
import addata.AdData2;
import session.AdSession;
import render.AdRenderer;
import tracking.TrackingEvent;

public interface AdPlayerView {
    VastAd getCallback();

    AdSession getAdConfig();

    int getProgress();

    void setMuted(Boolean muted);

    void pause();

    void resume();

    void loadUrl(String url);

    void onCustomEndCardShow(String url);

    void trackEvent(String name, TrackingEvent event);

    void show();

    void setSoundEnabled(Boolean enabled);

    void setController(PlayerController controller);

    void hide();

    void dismiss();

    void showEndCard();

    void setVisible(Boolean visible);

    void onCustomCTALoadFail();

    void showMessage(String message);

    void setClickUrl(String url);

    void attachView(View view, AdRenderer renderer, String tag);

    /**
     * The list is raw, so callers have to cast each element themselves.
     */
    List getTrackers();

    void finishAd();

    void setPreparedListener(PreparedListener listener);

    void onCustomCTAShow();

    void showCta(String text);

    void setAdData(AdData2 adData);

    void setFullscreen(boolean fullscreen);

    void setVideoUrl(String url);

    void setLooping(boolean looping);

    void toggleMute();

    void setAllowSkip(boolean allowSkip);

    void reload();

    void startPlayback();

    void skipVideo();

    void destroy();

    public interface PreparedListener {

        void onPrepared();

    }

}
