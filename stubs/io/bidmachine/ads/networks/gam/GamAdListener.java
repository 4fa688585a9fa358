// Stand-in for the ad SDK's GAM ad listener (not on any registry): events of an ad on screen.
package io.bidmachine.ads.networks.gam;

public interface GamAdListener {
    void onAdShown();

    void onAdClicked();
}
