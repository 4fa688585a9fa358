/*
 * Resolves the app's external files, internal files and shared-preferences directories from the
 * delegate's Context, and also forwards getContext. Each directory is computed once, on first read
 * of its Kotlin lazy, and reused after that.
 */
package pellevan.saykit.core;

import android.content.Context;

import java.io.File;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class FileLocations
implements FileLocationsApi,
ContextProvider {

    public final ContextProvider delegate;
    public final Lazy externalFilesDir;
    public final Lazy internalFilesDir;
    public final Lazy sharedPrefsDir;
    public FileLocations(ContextProvider dependencies) {
        this.delegate = dependencies;
        // The lazies defer the Context calls until first access. Reading sharedPrefsDir forces
        // internalFilesDir to resolve first, because it is built from that directory.
        this.externalFilesDir = LazyKt.lazy(() -> FileLocations.resolveExternalFilesDir(this));
        this.internalFilesDir = LazyKt.lazy(() -> FileLocations.resolveInternalFilesDir(this));
        this.sharedPrefsDir = LazyKt.lazy(() -> FileLocations.resolveSharedPrefsDir(this));
    }

    @Override
    public Context getContext() {
        return this.delegate.getContext();
    }

    public static File resolveExternalFilesDir(FileLocations fileLocations) {
        // Android returns null here when external storage is not available, so callers of
        // externalFilesDir can receive null.
        return fileLocations.delegate.getContext().getExternalFilesDir(null);
    }

    public static File resolveInternalFilesDir(FileLocations fileLocations) {
        return fileLocations.delegate.getContext().getFilesDir();
    }

    public static File resolveSharedPrefsDir(FileLocations fileLocations) {
        // Sibling of the internal files directory
        File file = new File(((File)fileLocations.internalFilesDir.getValue()).getParentFile(), "shared_prefs");
        // Creates the directory and any missing parents. Its boolean result is not checked, so the
        // File is returned either way.
        file.mkdirs();
        return file;
    }
}
