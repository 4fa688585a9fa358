package pellevan.saykit.core;

/**
 * The attribution source the dependency containers hand out (AppComponent7.getAttributionSource).
 */
public interface AttributionSource {
}
