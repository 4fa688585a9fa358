/*
 * Enumerates four ad formats, a base and a bidding variant each of banner and native, and gives
 * each one a string value.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntriesKt;

public enum AdFormatType {
    BannerBase("banner"), BannerBidding("banner_bid"), NativeBase("native"), NativeBidding("native_bid");

    /**
     * The string passed to each constant, for example "banner_bid" for BannerBidding.
     */
    public final String value;

    static {
        EnumEntriesKt.enumEntries(values());
    }

    AdFormatType(String str) {
        this.value = str;
    }
}
