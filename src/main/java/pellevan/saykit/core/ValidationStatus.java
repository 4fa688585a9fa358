/*
 * Four validation outcomes with int codes 1 to 4, Valid through ServerError. values holds them as
 * EnumEntries.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ValidationStatus {
    Valid(1),
    Invalid(2),
    ClientError(3),
    ServerError(4);
    public static final EnumEntries values = EnumEntriesKt.enumEntries(values());

    public final int code;

    ValidationStatus(int c) {
        this.code = c;
    }
}
