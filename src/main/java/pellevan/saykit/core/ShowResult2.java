/*
 * Three show outcomes, each with a long code: 0 for SkipByPlacement, 1 for Shown and 2 for
 * NotShown.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntriesKt;

public enum ShowResult2 {
    SkipByPlacement(0),
    Shown(1),
    NotShown(2);

    public final long code;

    static {
        EnumEntriesKt.enumEntries(values());
    }

    ShowResult2(long l) {
        this.code = l;
    }
}
