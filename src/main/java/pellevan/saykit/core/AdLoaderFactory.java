/*
 * Creates ad unit loaders, primary or fallback, from a string and an ad format.
 */
package pellevan.saykit.core;

public interface AdLoaderFactory {
    AdUnitLoader createAdLoader(String str, AdFormatType adFormatType);

    AdUnitLoader createFallbackAdLoader(String str, AdFormatType adFormatType);
}
