/*
 * Creates a new MaxInPlayLoader for each placement, and all loaders share the same ad context.
 */
package pellevan.saykit.core;

public final class MaxInPlayLoaderFactory implements AdSourceFactory {
    public final ComponentSource adContext;

    public MaxInPlayLoaderFactory(ComponentSource adContext) {
        this.adContext = adContext;
    }

    @Override
    public AdSource create(String placement) {
        return new MaxInPlayLoader(placement, this.adContext);
    }
}
