package pellevan.saykit.core;

/**
 * The ad network registry the dependency containers hand out (CoreDependencies.getAdNetworkRegistry, FullDependencies.getAdNetworkRegistry).
 */
public interface AdNetworkRegistry {
}
