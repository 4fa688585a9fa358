package pellevan.saykit.core;

public enum TrackerEventType {
    Start, NewEvent, NewPriorityEvent, Timer, EventsBatchSent, FullEventsBatchSent;

    static {
        // Reordering the constants changes their ordinals.
        ve.b_2.a(values());
    }
}
