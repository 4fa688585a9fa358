/*
 * Lists three compression kinds. The static initializer also creates the single
 * CompressionRegistry shared as registry.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntriesKt;

public enum CompressionType2 {
    GZip(1), Brotli(2), ZStd(3);

    public static final CompressionRegistry registry;

    static {
        EnumEntriesKt.enumEntries(values());
        registry = new CompressionRegistry();
    }

    CompressionType2(int i) {
    }
}
