// Stand-in for Google Mobile Ads AdManagerAdView (not on any registry): a plain banner view. A
// load fills it at once (an ad unit id containing "no-fill" gets no ad); the impression comes when
// a loaded banner is on screen, and a tap on it is a click that opens the ad.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public class AdManagerAdView extends ViewGroup {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public AdManagerAdView(Context context) {
        super(context);
        setOnClickListener(view -> {
            if (loaded) {
                adListener.onAdClicked();
                adListener.onAdOpened();
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdManagerAdRequest request) {
        if (adUnitId.contains("no-fill")) {
            adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
            return;
        }
        loaded = true;
        adListener.onAdLoaded();
        if (isAttachedToWindow()) {
            adListener.onAdImpression();
        }
    }

    public void destroy() {
        loaded = false;
        adListener = new AdListener() {
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            adListener.onAdImpression();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
