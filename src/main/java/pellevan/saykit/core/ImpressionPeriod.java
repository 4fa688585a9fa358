/*
 * Names two impression period modes that carry the string values calendar and interval, and keeps
 * a cached entries list.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ImpressionPeriod {
    Calendar("calendar"),
    TimeInterval("interval");

    public final String value;

    public static final EnumEntries values = EnumEntriesKt.enumEntries(new ImpressionPeriod[]{Calendar, TimeInterval});

    ImpressionPeriod(String str) {
        this.value = str;
    }
}
