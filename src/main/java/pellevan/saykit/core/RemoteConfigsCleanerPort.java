package pellevan.saykit.core;

/**
 * The remote configs cleaner port the dependency containers hand out (FullDependencies.getRemoteConfigsCleanerPort).
 */
public interface RemoteConfigsCleanerPort {
}
