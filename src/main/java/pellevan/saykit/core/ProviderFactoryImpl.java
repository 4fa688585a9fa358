/*
 * Creates banner ad loaders that share one delegate. createAdLoader returns an
 * AdMobBannerWebLoader and createFallbackAdLoader an AdMobBannerNativeLoader, each given the id
 * and format unchanged.
 */
package pellevan.saykit.core;

public final class ProviderFactoryImpl
implements AdLoaderFactory {

    public final AdLoaderDependencies delegate;

    public ProviderFactoryImpl(AdLoaderDependencies dependencies) {
        this.delegate = dependencies;
    }

    @Override
    public AdUnitLoader createAdLoader(String type, AdFormatType adFormat) {
        return new AdMobBannerWebLoader(type, adFormat, delegate);
    }

    @Override
    public AdUnitLoader createFallbackAdLoader(String sourceId, AdFormatType formatType) {
        return new AdMobBannerNativeLoader(sourceId, formatType, delegate);
    }
}
