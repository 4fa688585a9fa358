/*
 * Builds banner loaders. The main loader is MaxBannerWebLoader2 and the fallback is
 * MaxBannerNativeLoader2, each a new instance that gets the ad unit id, the format type and the
 * one shared dependency container.
 */
package pellevan.saykit.core;

public final class ClientFactory implements AdLoaderFactory {
    public final BannerLoaderDependencies factory;

    public ClientFactory(BannerLoaderDependencies dependencyContainer) {
        this.factory = dependencyContainer;
    }

    @Override // pellevan.saykit.core.AdLoaderFactory
    public final AdUnitLoader createAdLoader(String str, AdFormatType adFormatType) {
        BannerLoaderDependencies dependencyProvider = this.factory;
        return new MaxBannerWebLoader2(str, adFormatType, dependencyProvider);
    }

    @Override // pellevan.saykit.core.AdLoaderFactory
    public final AdUnitLoader createFallbackAdLoader(String str, AdFormatType adFormatType) {
        BannerLoaderDependencies dependencyProvider = this.factory;
        // Takes the same arguments as the main loader; only the class differs.
        return new MaxBannerNativeLoader2(str, adFormatType, dependencyProvider);
    }
}
