/*
 * Chooses the ad loader by format ordinal: 0 builds a MaxInterstitialLoader and 1 a
 * MaxRewardedLoader, each with the ad unit id and the shared ComponentScope; any other ordinal
 * throws.
 */
package pellevan.saykit.core;

import kotlin.NoWhenBranchMatchedException;

public final class AdPresenterFactory implements AdapterFactory {
    public final ComponentScope factory;

    public AdPresenterFactory(ComponentScope factory) {
        this.factory = factory;
    }

    @Override
    public final AdHandle createAdapter(AdFormat format, String adUnitId) {
        switch (format.ordinal()) {
            case 0:
                return new MaxInterstitialLoader(adUnitId, factory);
            case 1:
                return new MaxRewardedLoader(adUnitId, factory);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
