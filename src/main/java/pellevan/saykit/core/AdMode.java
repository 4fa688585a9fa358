/*
 * Two ad modes carrying integer codes, Default 1 and Always 2; entries lists them in declaration
 * order, and companion is created once when the class loads.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AdMode {
    Default(1),
    Always(2);

    public final int code;

    AdMode(int code) {
        this.code = code;
    }

    public static final EnumEntries<AdMode> entries;
    public static final ReservedHolder companion;

    static {
        entries = EnumEntriesKt.enumEntries(new AdMode[]{Default, Always});
        companion = new ReservedHolder();
    }
}
