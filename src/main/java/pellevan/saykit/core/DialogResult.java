/*
 * Lists the four ways a dialog can end: positive, negative or neutral choice, or cancellation.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntriesKt;

public enum DialogResult {
    Positive,
    Negative,
    Neutral,
    Canceled;

    static {
        EnumEntriesKt.enumEntries(new DialogResult[]{Positive, Negative, Neutral, Canceled});
    }
}
