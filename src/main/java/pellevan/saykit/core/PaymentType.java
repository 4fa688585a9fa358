/*
 * Three payment kinds, Payment, WebShop and Unknown, carrying no extra data.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntriesKt;

public enum PaymentType {
    Payment, WebShop, Unknown;

    static {
        EnumEntriesKt.enumEntries(values());
    }
}
