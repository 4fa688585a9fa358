package pellevan.saykit.core;

public enum AdFormatType {
    BannerBase("banner"), BannerBidding("banner_bid"), NativeBase("native"), NativeBidding("native_bid");

    /**
     * The string kept for each format, for example "banner_bid" for BannerBidding.
     */
    public final String value;

    static {
        ve.b_2.a(values());
    }

    AdFormatType(String str) {
        this.value = str;
    }
}
