package pellevan.saykit.core;

/**
 * The app state service the dependency containers hand out ().
 */
public interface AppStateService {
}
