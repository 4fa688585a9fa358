package pellevan.saykit.core;

/**
 * The user store the dependency containers hand out (AppComponent3.getUserStore).
 */
public interface UserStore {
}
