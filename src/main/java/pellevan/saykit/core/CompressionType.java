/*
 * Enumerates GZip, Brotli and ZStd, declared with the codes 1, 2 and 3.
 */
package pellevan.saykit.core;

public enum CompressionType {
    GZip(1), Brotli(2), ZStd(3);

    public static final CompressionTypeCompanion Companion;

    private CompressionType(int value) {
    }

    static {
        Companion = new CompressionTypeCompanion();
    }
}
