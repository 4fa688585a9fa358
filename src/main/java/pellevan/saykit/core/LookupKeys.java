package pellevan.saykit.core;

/**
 * Each public key holds the result of oe.o_2.a over one getter; the getters decode their literal
 * through TextCodec on every call.
 */
public abstract class LookupKeys {
    public static final oe.n_2 primaryKey = oe.o_2.a(LookupKeys::getPrimaryKey);
    public static final oe.n_2 secondaryKey = oe.o_2.a(LookupKeys::getSecondaryKey);
    public static final oe.n_2 tertiaryKey = oe.o_2.a(LookupKeys::getQuaternaryKey);
    public static final oe.n_2 quaternaryKey = oe.o_2.a(LookupKeys::getSenaryKey);
    public static final oe.n_2 quinaryKey = oe.o_2.a(LookupKeys::getTertiaryKey);
    public static final oe.n_2 senaryKey = oe.o_2.a(LookupKeys::getQuinaryKey);

    /**
     * Literals here are stored encoded and only make sense after TextCodec.decode; edit them in
     * encoded form.
     */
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
