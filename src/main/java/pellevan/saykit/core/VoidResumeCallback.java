/*
 * Callback that, on every call, resumes the stored continuation with Unit and ignores its
 * argument.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

public final class VoidResumeCallback implements Function1 {
    public final CancellableContinuation continuation;

    public VoidResumeCallback(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        CancellableContinuation continuation = this.continuation;
        Unit unit = Unit.INSTANCE;
        // Leaves a cancelled or already-resumed continuation alone, and still returns Unit.
        if (continuation.isActive()) {
            continuation.resumeWith(unit);
        }
        return unit;
    }
}
