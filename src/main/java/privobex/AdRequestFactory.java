package privobex;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.Map;

/**
 * Builds the GAM request for a load: the ad's custom targeting key-values and, when there is one,
 * its content URL.
 */
final class AdRequestFactory {

    private AdRequestFactory() {
    }

    static AdManagerAdRequest create(Map<String, String> customTargeting, String contentUrl) {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        if (customTargeting != null) {
            for (Map.Entry<String, String> entry : customTargeting.entrySet()) {
                builder.addCustomTargeting(entry.getKey(), entry.getValue());
            }
        }
        if (contentUrl != null) {
            builder.setContentUrl(contentUrl);
        }
        return builder.build();
    }
}
