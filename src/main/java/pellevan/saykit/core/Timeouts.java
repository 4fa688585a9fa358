package pellevan.saykit.core;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public abstract class Timeouts {
    public static final int RETRY_COUNT = 0;
    /**
     * Built once from 15 and DurationUnit.SECONDS when the class is initialized.
     */
    public static final long DEFAULT_TIMEOUT = DurationKt.toDuration(15, DurationUnit.SECONDS);
}
