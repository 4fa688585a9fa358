/*
 * Unpacks a zip archive read from an okio Source into a directory. Each entry name passes through
 * the mapper, loses a leading "./" and surrounding whitespace, and is written only if its
 * canonical path stays inside the target. The zip stream and the source are closed whether
 * extraction finishes or fails, and any failure is rethrown unchanged.
 */
package pellevan.saypromo.common;

import okio.Source;
import okio.Okio;

import kotlin.text.StringsKt;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.Unit;

import kotlin.io.CloseableKt;

final class ZipExtractorImpl implements ZipExtractor {
    public ZipExtractorImpl() {
    }

    @Override
    public void extract(Source source, File file, ZipExtractor.EntryPathMapper entryPathMapper) {
        try {
            // Creates the target before any entry is read, so its canonical path can be resolved;
            // an existing directory is kept.
            file.mkdirs();
            try {
                ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(Okio.buffer(source).inputStream()));
                try {
                    while (true) {
                        ZipEntry nextEntry = zipInputStream.getNextEntry();
                        if (nextEntry == null) {
                            Unit unit = Unit.INSTANCE;
                            break;
                        }
                        String name = nextEntry.getName();
                        String map = entryPathMapper.map(name);
                        String withoutPrefix;
                        String path;
                        // A null mapped name, or one that ends up blank, skips the
                        // entry. The entry is still closed below.
                        if (map != null && (withoutPrefix = StringsKt.removePrefix(map, "./")) != null) {
                            // Example: a mapped "./img/a.png " becomes "img/a.png". Only one
                            // leading "./" is removed.
                            path = StringsKt.trim(withoutPrefix).toString();
                        } else {
                            path = null;
                        }
                        if (path != null && !StringsKt.isBlank(path)) {
                            File target = new File(file, path);
                            File canonicalFile = file.getCanonicalFile();
                            // Reject entries that would resolve outside the target directory.
                            if (!StringsKt.startsWith(target.getCanonicalFile().getPath(), canonicalFile.getPath() + File.separator, false)) {
                                // Adding the separator also rejects a name like "../out2/x" for
                                // target /base/out, whose path /base/out2/x shares the text
                                // prefix. It rejects a mapped "." as well, since that resolves to
                                // the target itself. Throwing stops extraction, and files already
                                // written stay on disk.
                                throw new IllegalStateException("Zip entry is outside target dir: " + name);
                            }
                            if (nextEntry.isDirectory()) {
                                target.mkdirs();
                            } else {
                                File parentFile = target.getParentFile();
                                if (parentFile != null) {
                                    parentFile.mkdirs();
                                }
                                FileOutputStream fileOutputStream = new FileOutputStream(target);
                                try {
                                    // Copies the entry in 8 KB chunks; read returns -1 at the end
                                    // of the current entry, which ends the loop.
                                    byte[] buffer = new byte[8192];
                                    while (true) {
                                        int read = zipInputStream.read(buffer);
                                        if (read <= 0) {
                                            break;
                                        }
                                        fileOutputStream.write(buffer, 0, read);
                                    }
                                    fileOutputStream.flush();
                                    Unit unit = Unit.INSTANCE;
                                } catch (Throwable error) {
                                    CloseableKt.closeFinally(fileOutputStream, error);
                                    throw error;
                                }
                                CloseableKt.closeFinally(fileOutputStream, null);
                            }
                        }
                        // Closing the entry moves past any unread data, including the data of
                        // skipped entries.
                        zipInputStream.closeEntry();
                    }
                } catch (Throwable error) {
                    // closeFinally closes the zip stream and attaches any close failure to the
                    // pending error as a suppressed exception.
                    CloseableKt.closeFinally(zipInputStream, error);
                    throw error;
                }
                CloseableKt.closeFinally(zipInputStream, null);
            } catch (Throwable error) {
                CloseableKt.closeFinally(source, error);
                throw error;
            }
            // The source is closed on both paths, after the zip stream.
            CloseableKt.closeFinally(source, null);
        } catch (Throwable error) {
            // Rethrows checked errors such as IOException as they are, without extract having to
            // declare them.
            throw rethrowUnchecked(error);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
