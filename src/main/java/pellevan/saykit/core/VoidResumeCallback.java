package pellevan.saykit.core;

import oe.M_2;

public final class VoidResumeCallback implements Ce.l_2 {
    public final Ne.p_2 continuation;

    public VoidResumeCallback(Ne.p_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        Ne.p_2 continuation = this.continuation;
        M_2 unit = M_2.a;
        if (continuation.isActive()) {
            continuation.resumeWith(oe.w_2.c(unit));
        }
        return unit;
    }
}
