/*
 * Creates a new SharedStateWrapper from the stored component on every create call.
 */
package pellevan.saykit.core;

public final class ProviderFactory2 implements AdSourceFactory {
    public final ComponentSource component;

    public ProviderFactory2(ComponentSource appComponent) {
        this.component = appComponent;
    }

    @Override
    public AdSource create(String placementId) {
        return new SharedStateWrapper(this.component);
    }
}
