package pellevan.saykit.core;

/**
 * The adapter registry the dependency containers hand out (AppComponent3.getAdapterRegistry).
 */
public interface AdapterRegistry {
}
