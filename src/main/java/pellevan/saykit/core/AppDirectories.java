package pellevan.saykit.core;

/**
 * The app's own directories (AppDirectoriesImpl holds them).
 */
public interface AppDirectories {
}
