package pellevan.saykit.core;

import oe.M_2;

/**
 * Adapts a one-argument callback so that it resumes the stored continuation with the result it
 * receives.
 */
public final class ContinuationResumer implements Ce.l_2 {
    public final Ne.p_2 continuation;

    public ContinuationResumer(Ne.p_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        l7.c_2.c_3 result = (l7.c_2.c_3) obj;
        continuation.resumeWith(oe.w_2.c(result));
        return M_2.a;
    }
}
