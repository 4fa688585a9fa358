package pellevan.saykit.core;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

/**
 * The ANR tracker's timeout bounds, as kotlin.time.Duration raw values: a configured timeout
 * outside minTimeout..maxTimeout is replaced by defaultTimeout. The values are chosen here (the
 * tree names none): the default is Android's own input ANR time, 5 s.
 */
public final class AnrTimeouts {
    public static final long minTimeout = DurationKt.toDuration(1, DurationUnit.SECONDS);
    public static final long maxTimeout = DurationKt.toDuration(60, DurationUnit.SECONDS);
    public static final long defaultTimeout = DurationKt.toDuration(5, DurationUnit.SECONDS);

    private AnrTimeouts() {
    }
}
