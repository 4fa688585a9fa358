package pellevan.saykit.core;

public final class CacheTimeout {
    /**
     * DEFAULT is a single instance shared by everyone who uses it.
     */
    public static final CacheTimeout DEFAULT = new CacheTimeout(Le.b_2.c.e());

    public final long duration;

    public CacheTimeout(long duration) {
        this.duration = duration;
    }
}
