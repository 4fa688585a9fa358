package pellevan.saykit.core;

/**
 * Declaration order fixes ordinal(), so reordering changes any use that depends on ordinals.
 */
public enum AvailabilityMode {
    Availability,
    Show;

    static {
        ve.b_2.a(new AvailabilityMode[]{Availability, Show});
    }
}
