package pellevan.saykit.core;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import pellevan.saykit.feature.purchase.data.db.dao.FailedConfirmationDao;

/**
 * Forwards context getters to source and runs confirmation work on the IO dispatcher.
 */
public final class FailedConfirmationRepository implements FailedConfirmationStore, FailedConfirmationContext {
    public final FailedConfirmationContext source;

    public FailedConfirmationRepository(ServiceLocator source) {
        this.source = source;
    }

    public final Object flushPending(ValidateContinuation $completion) {
        // The loader's result is returned to the caller as is.
        return BuildersKt.withContext((CoroutineDispatcher) ((CoroutineContextHolder2) this.source.getCoroutineContexts()).ioDispatcher.getValue(), new FailedConfirmationsLoader(this, null), $completion);
    }

    public final Object confirmFailed(List allProducts, ValidateContinuation $completion) {
        Object var10000 = BuildersKt.withContext((CoroutineDispatcher) ((CoroutineContextHolder2) this.source.getCoroutineContexts()).ioDispatcher.getValue(), new FailedConfirmationReplacer2(this, allProducts, null), $completion);
        // Apart from the suspension marker, callers get Unit.INSTANCE rather than the replacer's result.
        return var10000 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? var10000 : Unit.INSTANCE;
    }

    @Override
    public final CoroutineContexts2 getCoroutineContexts() {
        return this.source.getCoroutineContexts();
    }

    @Override
    public final PreferenceStore getFailureLog() {
        return this.source.getFailureLog();
    }

    @Override
    public final FailedConfirmationDao getFailedConfirmationDao() {
        return this.source.getFailedConfirmationDao();
    }

    @Override
    public final Logger getLogger() {
        return this.source.getLogger();
    }
}
