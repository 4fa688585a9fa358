package pellevan.shared.platform;

import android.util.DisplayMetrics;

/**
 * Screen size in pixels and its density.
 */
public final class ScreenInfo implements SystemInfo.Screen {
    public final DisplayMetrics displayMetrics;

    public ScreenInfo(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    @Override
    public int getWidth() {
        return displayMetrics.widthPixels;
    }

    @Override
    public int getHeight() {
        return displayMetrics.heightPixels;
    }

    @Override
    public int getDpi() {
        return displayMetrics.densityDpi;
    }
}
