// Stand-in for AppLovin MAX's MaxNativeAdView (the SDK version whose API the code calls is not
// served): the app's native ad layout, inflated from the binder, into whose views a loaded ad's
// assets are put; a tap on it is a click.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;
    Runnable onClick;
    Runnable onShown;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        View main = binder.mainView != null ? binder.mainView : LayoutInflater.from(context).inflate(binder.layoutResourceId, this, false);
        addView(main);
        setOnClickListener(view -> {
            if (onClick != null) onClick.run();
        });
    }

    /** Puts the ad's texts into the bound views. */
    void render(MaxNativeAd ad) {
        setText(binder.titleTextViewId, ad.getTitle());
        setText(binder.bodyTextViewId, ad.getBody());
        setText(binder.advertiserTextViewId, ad.getAdvertiser());
        setText(binder.callToActionButtonId, ad.getCallToAction());
    }

    private void setText(int id, String text) {
        View view = id == 0 ? null : findViewById(id);
        if (view instanceof TextView) ((TextView) view).setText(text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onShown != null) onShown.run();
    }
}
