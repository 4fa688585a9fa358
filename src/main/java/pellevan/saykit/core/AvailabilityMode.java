/*
 * Enumerates two modes, Availability and Show, as a Kotlin-style enum.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntriesKt;

public enum AvailabilityMode {
    Availability,
    Show;

    static {
        EnumEntriesKt.enumEntries(new AvailabilityMode[]{Availability, Show});
    }
}
