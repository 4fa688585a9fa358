/*
 * Adapts a Play Integrity token-provider callback into a coroutine: when invoked with a provider,
 * it resumes the waiting continuation with that provider.
 */
package pellevan.saykit.core;

import com.google.android.play.core.integrity.StandardIntegrityManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

public final class ContinuationResumer implements Function1 {
    public final CancellableContinuation continuation;

    public ContinuationResumer(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any argument that is not a StandardIntegrityTokenProvider fails this cast with
        // ClassCastException. The provider is passed as the raw success value of resumeWith.
        StandardIntegrityManager.StandardIntegrityTokenProvider result = (StandardIntegrityManager.StandardIntegrityTokenProvider) obj;
        continuation.resumeWith(result);
        return Unit.INSTANCE;
    }
}
