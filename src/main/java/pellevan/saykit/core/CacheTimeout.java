package pellevan.saykit.core;

import kotlin.time.Duration;

public final class CacheTimeout {
    /**
     * DEFAULT is a single instance shared by everyone who uses it.
     */
    public static final CacheTimeout DEFAULT = new CacheTimeout(Duration.Companion.getZERO_UwyO8pc());

    public final long duration;

    public CacheTimeout(long duration) {
        this.duration = duration;
    }
}
