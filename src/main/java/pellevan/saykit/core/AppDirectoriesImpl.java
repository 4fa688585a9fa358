package pellevan.saykit.core;

import kotlin.Lazy;

/**
 * The app's directories as FileLocations resolves them, each on first read.
 */
public final class AppDirectoriesImpl implements AppDirectories {
    /** The directory of the app's shared preferences (a File). */
    public final Lazy sharedPrefsDir;

    public AppDirectoriesImpl(FileLocations locations) {
        this.sharedPrefsDir = locations.sharedPrefsDir;
    }
}
