// Stand-in for Google Mobile Ads' own full-screen ad (not on any registry): what the stand-in
// interstitial and rewarded ads share, the events of one show of a plain full-screen ad. It reports
// shown and the impression, pays the impression's revenue to the paid-event listener, then reports
// closed as if the user closed it; an ad shows only once. Every stand-in load (these ads', the
// banners' and the native ads') answers through answerLoad.
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class FullscreenShow {
    /** What every impression of a stand-in ad pays, in micros of USD. */
    public static final long REVENUE_MICROS = 1500;
    /** How long a load takes. */
    public static final long LOAD_MILLIS = 100;

    /** Answers a load on the main thread once it has taken its time, as the SDK answers from the network. */
    public static void answerLoad(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, LOAD_MILLIS);
    }

    private static final AtomicInteger responses = new AtomicInteger();

    private final ResponseInfo responseInfo = new ResponseInfo(
            "response-" + responses.incrementAndGet(), new AdapterResponseInfo("AdMob Network", "AdMob (default)"), new Bundle());
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidEventListener;
    private boolean shown;

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidEventListener = listener;
    }

    /** Runs the show; the reward, if any, is granted between the impression and the close. */
    protected void present(Runnable reward) {
        FullScreenContentCallback events = callback != null ? callback : new FullScreenContentCallback() {
        };
        if (shown) {
            events.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
            return;
        }
        shown = true;
        events.onAdShowedFullScreenContent();
        events.onAdImpression();
        if (paidEventListener != null) {
            paidEventListener.onPaidEvent(new AdValue(AdValue.PrecisionType.PRECISE, "USD", REVENUE_MICROS));
        }
        if (reward != null) {
            reward.run();
        }
        events.onAdDismissedFullScreenContent();
    }
}
