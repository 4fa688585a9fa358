/*
 * Plays the mediation SDK's side against GamNetworkAdapter. It creates ads through createAd with a
 * fixed bid parameter and attaches one Recorder as listener and as load and show callback. Each
 * test then compares the ordered event strings recorded. Banner, interstitial and rewarded flows
 * are checked; the no-fill unit gives load failures, and an application id in the manifest decides
 * isConfigured.
 */
package io.bidmachine.ads.networks.gam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.ads.FullscreenShow;
import com.google.android.gms.ads.MobileAds;

import errors.AdFailure;
import io.bidmachine.AdsFormat;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import privobex.GamNetworkAdapter;

/** Plays the mediation SDK that loads the GAM adapter. */
@RunWith(RobolectricTestRunner.class)
public class GamNetworkAdapterTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private final GamNetworkAdapter adapter = new GamNetworkAdapter();
    private final List<String> events = new ArrayList<>();
    /**
     * One Recorder serves as listener and as both callbacks, so every event lands in the single
     * events list in arrival order.
     */
    private final Recorder recorder = new Recorder();

    private GamAd create(AdsFormat format, String adUnitId) {
        // Every ad gets the bid parameter 1.50 and a null third argument; the format decides which
        // ad class comes back, which the tests cast to.
        GamAd ad = adapter.createAd(new GamNetworkRequest(), format, new GamAdParams(adUnitId, Map.of("bid", "1.50"), null));
        ad.setListener(recorder);
        return ad;
    }

    @Test
    public void bannerAndFullScreenAdsLoadShowAndReport() {
        adapter.initialize(context);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        GamBannerAd banner = (GamBannerAd) create(AdsFormat.Banner_300x250, "/1/banner");
        // isLoaded is asserted straight after load without idling the looper, so the banner must
        // load at once.
        banner.load(context, recorder);
        assertTrue(banner.isLoaded());
        activity.setContentView(banner.getAdView());
        banner.getAdView().performClick();
        // After destroy the view is released and getAdView returns null; by then the list must
        // read loaded, shown, clicked in that order.
        banner.destroy();
        assertNull(banner.getAdView());
        assertEquals(List.of("loaded", "shown", "clicked"), events);

        events.clear();
        GamFullscreenAd interstitial = (GamFullscreenAd) create(AdsFormat.InterstitialVideo, "/1/interstitial");
        // Show before load fails with type 3 code 0. After a load, the first show runs shown,
        // finished, closed, and a second show fails with type 2 code 1 because the ad was already
        // shown.
        interstitial.show(activity, recorder);
        interstitial.load(context, recorder);
        interstitial.show(activity, recorder);
        interstitial.show(activity, recorder);
        assertEquals(List.of("showFailed AdFailure{type=3, code=0, message=InternalGAM interstitial object is null or not loaded}",
                "loaded", "shown", "finished", "closed",
                "showFailed AdFailure{type=2, code=1, message=The ad has already been shown.}"), events);

        events.clear();
        GamFullscreenAd rewarded = (GamFullscreenAd) create(AdsFormat.RewardedVideo, "/1/rewarded");
        rewarded.load(context, recorder);
        // The rewarded load is given FullscreenShow.LOAD_MILLIS of main-looper time before the
        // show; its expected events add rewarded between shown and finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FullscreenShow.LOAD_MILLIS));
        rewarded.show(activity, recorder);
        assertEquals(List.of("loaded", "shown", "rewarded", "finished", "closed"), events);
    }

    @Test
    public void noFillIsReportedAsLoadFailure() {
        create(AdsFormat.Banner, "/1/no-fill").load(context, recorder);
        create(AdsFormat.Interstitial, "/1/no-fill").load(context, recorder);
        // A banner and an interstitial on the no-fill unit must each report one load failure, type
        // 1 code 3, in the order they were loaded.
        String failure = "loadFailed AdFailure{type=1, code=3, message=No fill.}";
        assertEquals(List.of(failure, failure), events);
    }

    @Test
    public void readyOnlyWithAnAppIdInTheManifest() {
        // With no application id meta-data the adapter is not configured; the test writes one into
        // the package's application info and then expects true.
        assertFalse(adapter.isConfigured(context));
        Bundle metaData = new Bundle();
        metaData.putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-0~1");
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
        assertTrue(adapter.isConfigured(context));
        // The adapter's version must equal the one the MobileAds library reports.
        assertEquals(MobileAds.getVersion().toString(), adapter.getVersion().toString());
    }

    /**
     * Each callback appends a fixed word; failures append the AdFailure's toString, so the
     * asserted strings also pin that format.
     */
    private final class Recorder implements GamLoadCallback, GamShowCallback {
        @Override public void onAdLoaded(GamAd ad) { events.add("loaded"); }
        @Override public void onAdLoadFailed(GamAd ad, AdFailure failure) { events.add("loadFailed " + failure); }
        @Override public void onAdShown() { events.add("shown"); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onAdFinished() { events.add("finished"); }
        @Override public void onAdRewarded() { events.add("rewarded"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onAdShowFailed(AdFailure failure) { events.add("showFailed " + failure); }
    }
}
