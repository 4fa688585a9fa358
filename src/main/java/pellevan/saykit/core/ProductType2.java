package pellevan.saykit.core;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * How a bought product is settled with the store: a consumable is consumed so it can be bought
 * again, a non-consumable or a subscription is acknowledged once. The billing database stores the
 * code; the game's JSON uses the serialized names.
 */
public enum ProductType2 {
    @SerializedName("consumable")
    Consumable(0),
    @SerializedName("non_consumable")
    NonConsumable(1),
    @SerializedName("subscription")
    Subscription(2);
    public static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public final int code;

    ProductType2(int c) {
        this.code = c;
    }
}
