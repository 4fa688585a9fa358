/*
 * Six tracker event kinds, from Start through FullEventsBatchSent, carrying no extra data.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntriesKt;

public enum TrackerEventType {
    Start, NewEvent, NewPriorityEvent, Timer, EventsBatchSent, FullEventsBatchSent;

    static {
        EnumEntriesKt.enumEntries(values());
    }
}
