// Stand-in for Amazon APS's DTBAdResponse (the APS SDK is not on any registry): a bid won for a
// slot.
package com.amazon.device.ads;

public class DTBAdResponse {
    private final DTBAdSize size;
    private final String impressionUrl;

    public DTBAdResponse(DTBAdSize size, String impressionUrl) {
        this.size = size;
        this.impressionUrl = impressionUrl;
    }

    public DTBAdSize getSize() {
        return size;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }
}
