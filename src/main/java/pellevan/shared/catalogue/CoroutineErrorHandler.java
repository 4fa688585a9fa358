package pellevan.shared.catalogue;

import Ne.M_2;

public final class CoroutineErrorHandler extends te.a_2 implements M_2 {
    public CoroutineErrorHandler(M_2.b_2 key) {
        super(key);
    }

    // Exceptions are deliberately ignored.
    @Override
    public final void handleException(te.j_2 context, Throwable exception) {}
}
