package pellevan.saykit.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Where a stored purchase stands with its confirmation. The billing database keeps the code.
 */
public enum ConfirmationStatus {
    NotConfirmed(0),
    Confirmed(1),
    ConfirmationFailed(2);
    public static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public final int code;

    ConfirmationStatus(int c) {
        this.code = c;
    }
}
