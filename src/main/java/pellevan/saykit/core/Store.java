package pellevan.saykit.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The store a purchase request was made in. The billing database keeps the platform id.
 */
public enum Store {
    Google(1),
    SayPay(2);
    public static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public final int platformId;

    Store(int id) {
        this.platformId = id;
    }
}
