/*
 * Two purchase kinds, each titled with its own constant name. values exposes them as EnumEntries.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PurchaseType {
    InApp("InApp"),
    Subscription("Subscription");

    public static final EnumEntries values = EnumEntriesKt.enumEntries(values());

    public final String title;

    PurchaseType(String title) {
        this.title = title;
    }
}
