// Stand-in for the ad SDK's GAM ad parameters (not on any registry): the ad unit to load and the
// key-values and content URL the request carries.
package io.bidmachine.ads.networks.gam;

import java.util.Map;

public class GamAdParams {
    private final String adUnitId;
    private final Map<String, String> customTargeting;
    private final String contentUrl;

    public GamAdParams(String adUnitId, Map<String, String> customTargeting, String contentUrl) {
        this.adUnitId = adUnitId;
        this.customTargeting = customTargeting;
        this.contentUrl = contentUrl;
    }

    String getAdUnitId() {
        return adUnitId;
    }

    Map<String, String> getCustomTargeting() {
        return customTargeting;
    }

    String getContentUrl() {
        return contentUrl;
    }
}
