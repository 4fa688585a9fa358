package pellevan.saykit.core;

public enum CompressionType2 {
    GZip(1), Brotli(2), ZStd(3);

    /**
     * Created once, in the static initializer, when the enum class loads.
     */
    public static final CompressionRegistry registry;

    static {
        ve.b_2.a(values());
        registry = new CompressionRegistry();
    }

    CompressionType2(int i) {
    }
}
