// Stand-in for Google Mobile Ads AdRequest (not on any registry): what an ad load asks for.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    /** Error code of a request that found no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Map<String, String> customTargeting;
    private final String contentUrl;
    private final Map<String, Bundle> networkExtras = new HashMap<>();

    protected AdRequest(Map<String, String> customTargeting, String contentUrl) {
        this.customTargeting = customTargeting;
        this.contentUrl = contentUrl;
    }

    /** Adds the extras a request's builder collected for an adapter. */
    protected void putNetworkExtrasBundle(String adapterClassName, Bundle extras) {
        networkExtras.put(adapterClassName, extras);
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass.getName());
    }

    public static class Builder {
        private final Map<String, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass.getName(), networkExtras);
            return this;
        }

        public AdRequest build() {
            AdRequest request = new AdRequest(Collections.emptyMap(), null);
            request.networkExtras.putAll(networkExtras);
            return request;
        }
    }
}
