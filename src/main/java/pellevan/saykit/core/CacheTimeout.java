package pellevan.saykit.core;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class CacheTimeout {
    /**
     * DEFAULT is a single instance shared by everyone who uses it.
     */
    public static final CacheTimeout DEFAULT = new CacheTimeout(DurationKt.toDuration(0, DurationUnit.SECONDS));

    public final long duration;

    public CacheTimeout(long duration) {
        this.duration = duration;
    }
}
