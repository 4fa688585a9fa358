package pellevan.saykit.core;

/**
 * The network store the dependency containers hand out (AppServices9.getNetworkStore).
 */
public interface NetworkStore {
}
