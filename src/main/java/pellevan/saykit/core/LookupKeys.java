/*
 * Provides six string keys, each produced by decoding a fixed literal with TextCodec. Every key
 * can be read through a direct getter or through a lazily cached public field.
 */
package pellevan.saykit.core;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Each public key holds the result of LazyKt.lazy over one getter; the getters decode their literal
 * through TextCodec on every call.
 */
public abstract class LookupKeys {
    /**
     * LazyKt.lazy defers decoding until the field's value is first read, then returns that same
     * result on every later read.
     */
    public static final Lazy primaryKey = LazyKt.lazy(LookupKeys::getPrimaryKey);
    public static final Lazy secondaryKey = LazyKt.lazy(LookupKeys::getSecondaryKey);
    public static final Lazy tertiaryKey = LazyKt.lazy(LookupKeys::getQuaternaryKey);
    public static final Lazy quaternaryKey = LazyKt.lazy(LookupKeys::getSenaryKey);
    public static final Lazy quinaryKey = LazyKt.lazy(LookupKeys::getTertiaryKey);
    public static final Lazy senaryKey = LazyKt.lazy(LookupKeys::getQuinaryKey);

    public static final String getPrimaryKey() {
        return TextCodec.decode("BqqMpwjo.Be.Gpsnbu");
    }

    public static final String getQuaternaryKey() {
        return TextCodec.decode("JOUFS");
    }

    public static final String getQuinaryKey() {
        return TextCodec.decode("OBUJWF");
    }

    public static final String getSecondaryKey() {
        return TextCodec.decode("BqqMpwjo.Be.Voju.Je");
    }

    public static final String getSenaryKey() {
        return TextCodec.decode("SFXBSEFE");
    }

    public static final String getTertiaryKey() {
        return TextCodec.decode("CBOOFS");
    }
}
