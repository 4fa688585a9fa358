// Stand-in for Google Mobile Ads AdRequest (not on any registry): what an ad load asks for.
package com.google.android.gms.ads;

import java.util.Map;

public class AdRequest {
    /** Error code of a request that found no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Map<String, String> customTargeting;
    private final String contentUrl;

    protected AdRequest(Map<String, String> customTargeting, String contentUrl) {
        this.customTargeting = customTargeting;
        this.contentUrl = contentUrl;
    }
}
