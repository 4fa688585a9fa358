package pellevan.saykit.core;

/**
 * The user data store the dependency containers hand out (FullDependencies.getUserDataStore).
 */
public interface UserDataStore {
}
