// Stand-in for Google Mobile Ads AdView (not on any registry): a plain banner view. A load fills
// it at once; destroy empties it.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

public class AdView extends ViewGroup {
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public void destroy() {
        loaded = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
