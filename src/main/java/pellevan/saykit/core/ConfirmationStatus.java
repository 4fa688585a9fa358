/*
 * Three confirmation outcomes, each carrying a fixed integer code from 1 to 3 that callers can
 * store or compare instead of the ordinal.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConfirmationStatus {
    Confirmed(1),
    NotConfirmed(2),
    ConfirmationFailed(3);

    public static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    public final int code;

    ConfirmationStatus(int code) {
        this.code = code;
    }
}
