/*
 * Deletes what a directory holds while keeping the directory itself: either every entry or only
 * the entries whose bare name passes a predicate. Each chosen entry goes through Kotlin's
 * recursive delete, so subdirectories go with all their contents.
 */
package pellevan.saypromo.util;

import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.io.FilenameFilter;

public abstract class FileKt {
    public static final void deleteAllInnerFiles(File file) {
        File[] childFiles = file.listFiles();
        // listFiles gives null when the path is not a readable directory, so nothing is deleted
        // and no error is raised.
        if (childFiles == null) {
            return;
        }
        for (File childFile : childFiles) {
            FilesKt.deleteRecursively(childFile);
        }
    }

    public static final void deleteAllInnerFiles(File file, final Function1<? super String, Boolean> predicate) {
        // The filter hands the predicate only the entry's name, not its full path. For example, a
        // predicate testing endsWith(".zip") removes "a.zip" but keeps "b.html".
        File[] listFiles = file.listFiles(new FilenameFilter() {
            @Override
            public final boolean accept(File dir, String name) {
                return ((Boolean) predicate.invoke(name)).booleanValue();
            }
        });
        if (listFiles == null) {
            return;
        }
        for (File childFile : listFiles) {
            FilesKt.deleteRecursively(childFile);
        }
    }
}
