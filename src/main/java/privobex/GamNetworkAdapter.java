/*
 * Plugs Google Ad Manager into the network layer. isConfigured() requires an app id in the
 * manifest and the GAM classes, initialize() starts MobileAds, and createAd() maps each ad format
 * to an interstitial, rewarded or banner wrapper. getVersion() reports the GAM SDK version found
 * at runtime.
 */
package privobex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import network.BaseAdapter;
import versioning.SdkVersion2;

import io.bidmachine.AdsFormat;
import io.bidmachine.ads.networks.gam.GamAd;
import io.bidmachine.ads.networks.gam.GamNetworkRequest;
import io.bidmachine.ads.networks.gam.GamAdParams;

public class GamNetworkAdapter extends BaseAdapter {

    public GamNetworkAdapter() {
        // These fixed values go to BaseAdapter; getVersion() separately reads the version from
        // MobileAds at runtime.
        super(21, new SdkVersion2(23, 0, 0));
    }

    // Touches the GAM view class to check that the SDK is on the classpath
    private boolean isGamLoaded() {
        try {
            Class<?> value = AdManagerAdView.class;
            return true;
        } catch (Exception unsupported) {
            return false;
        }
    }

    private boolean hasAppId(Context context) {
        try {
            // Reads this app's manifest meta-data; any exception, such as the package not being
            // found, is treated as not configured.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle == null) {
                return false;
            }
            // A missing or empty application id string both give false.
            return !TextUtils.isEmpty(bundle.getString("com.google.android.gms.ads.APPLICATION_ID"));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void initialize(Context context) {
        MobileAds.initialize(context);
    }

    @Override
    public boolean isConfigured(Context context) {
        // The app id is checked first; because of && the class check runs only when an id is
        // present.
        return hasAppId(context) && isGamLoaded();
    }

    @Override
    public GamAd createAd(GamNetworkRequest netRequest, AdsFormat adsFormat, GamAdParams params) {
        // A null adsFormat throws NullPointerException at this switch; a format not listed falls
        // out of it and returns null.
        switch (adsFormat) {
            case Interstitial:
            case InterstitialStatic:
            case InterstitialVideo:
                return new InterstitialAd2(netRequest, adsFormat, params);
            case RewardedVideo:
            case RewardedStatic:
            case Rewarded:
                return new GamRewardedAd(netRequest, adsFormat, params);
            case Banner:
            case Banner_320x50:
                // Banner and Banner_320x50 both get AdSize.BANNER; the other two banner formats
                // pick the matching fixed GAM size.
                return new BannerAd(netRequest, adsFormat, params, AdSize.BANNER);
            case Banner_300x250:
                return new BannerAd(netRequest, adsFormat, params, AdSize.MEDIUM_RECTANGLE);
            case Banner_728x90:
                return new BannerAd(netRequest, adsFormat, params, AdSize.LEADERBOARD);
        }
        return null;
    }

    @Override
    public SdkVersion2 getVersion() {
        VersionInfo gamVersion = MobileAds.getVersion();
        return new SdkVersion2(gamVersion.getMajorVersion(), gamVersion.getMinorVersion(), gamVersion.getMicroVersion());
    }
}
