package pellevan.saykit.core;

/**
 * The network settings the dependency containers hand out (AppDependencies5.getNetworkSettings).
 */
public interface NetworkSettings {
}
