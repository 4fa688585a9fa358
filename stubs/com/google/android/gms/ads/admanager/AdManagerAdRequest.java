// Stand-in for Google Mobile Ads AdManagerAdRequest (not on any registry): an Ad Manager ad
// request with its custom targeting key-values and content URL.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores custom targeting and a content URL but, unlike the SDK's request, offers no
 * getCustomTargeting or getContentUrl to read them back.
 */
public final class AdManagerAdRequest extends AdRequest {

    private AdManagerAdRequest(Builder builder) {
        super(builder.customTargeting, builder.contentUrl);
        for (Map.Entry<String, Bundle> extras : builder.networkExtras.entrySet()) {
            putNetworkExtrasBundle(extras.getKey(), extras.getValue());
        }
    }

    public static final class Builder {
        private final Map<String, String> customTargeting = new LinkedHashMap<>();
        private String contentUrl;
        private final Map<String, Bundle> networkExtras = new LinkedHashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass.getName(), extras);
            return this;
        }

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
