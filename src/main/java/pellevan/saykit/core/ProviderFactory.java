/*
 * Creates an AdMob ad loader for a source id, choosing the kind from the format's ordinal. Every
 * loader it creates is given the same ComponentScope.
 */
package pellevan.saykit.core;

import kotlin.NoWhenBranchMatchedException;

public final class ProviderFactory implements AdapterFactory {

    public final ComponentScope factory;

    public ProviderFactory(ComponentScope scope) {
        this.factory = scope;
    }

    @Override
    public AdHandle createAdapter(AdFormat format, String sourceId) {
        // Ordinal 0 gives an interstitial loader and ordinal 1 a rewarded loader. Any other
        // ordinal throws NoWhenBranchMatchedException, so a new AdFormat constant needs its own
        // branch here.
        int ordinal = format.ordinal();
        if (ordinal == 0) {
            ComponentScope scope = this.factory;
            return new AdMobInterstitialLoader(sourceId, scope);
        } else if (ordinal != 1) {
            throw new NoWhenBranchMatchedException();
        } else {
            ComponentScope scope2 = this.factory;
            return new AdMobRewardedLoader(sourceId, scope2);
        }
    }
}
