package pellevan.saykit.core;

/**
 * The app's state as ad logic sees it (AdDependencies, AppState).
 */
public interface AppStateProvider {
}
