/*
 * Wraps a single AdError in an immutable holder typed as SdkMarker2.
 */
package pellevan.saykit.core;

import com.amazon.device.ads.AdError;

public final class AdErrorHolder implements SdkMarker2 {
    public final AdError adError;

    public AdErrorHolder(AdError adError) {
        this.adError = adError;
    }
}
