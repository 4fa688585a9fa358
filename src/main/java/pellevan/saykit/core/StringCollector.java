package pellevan.saykit.core;

import oe.M_2;

public final class StringCollector implements Qe.j_2 {
    public final OfferwallManager $source;

    public StringCollector(OfferwallManager offerwallManager) {
        this.$source = offerwallManager;
    }

    @Override
    public final Object emit(Object value, te.f_2 continuation) {
        // Every emitted value must be a String; any other type fails this cast.
        String str = (String) value;
        this.$source.callRewardReceivedCallback(str);
        return M_2.a;
    }
}
