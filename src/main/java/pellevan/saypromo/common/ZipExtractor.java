/*
 * Unpacks a zip stream into a directory, renaming each entry through a mapper.
 */
package pellevan.saypromo.common;

import okio.Source;

import java.io.File;

public interface ZipExtractor {

    public interface EntryPathMapper {
        String map(String str);
    }

    void extract(Source source, File file, EntryPathMapper entryPathMapper);
}
