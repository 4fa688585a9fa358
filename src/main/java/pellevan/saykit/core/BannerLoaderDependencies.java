package pellevan.saykit.core;

/**
 * What the MAX banner loaders of ClientFactory work with: the web loaders' and the native loaders'
 * dependencies.
 */
public interface BannerLoaderDependencies extends BannerDependencies, NativeBannerDependencies {
}
