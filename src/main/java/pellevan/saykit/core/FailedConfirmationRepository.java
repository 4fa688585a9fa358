package pellevan.saykit.core;

import Ne.L_2;

import java.util.List;

import oe.M_2;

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
        return Ne.i_2.g((L_2) ((CoroutineContextHolder2) this.source.getCoroutineContexts()).ioDispatcher.getValue(), new FailedConfirmationsLoader(this, null), $completion);
    }

    public final Object confirmFailed(List allProducts, ValidateContinuation $completion) {
        Object var10000 = Ne.i_2.g((L_2) ((CoroutineContextHolder2) this.source.getCoroutineContexts()).ioDispatcher.getValue(), new FailedConfirmationReplacer2(this, allProducts, null), $completion);
        // Apart from the suspension marker, callers get M_2.a rather than the replacer's result.
        return var10000 == ue.b_2.g() ? var10000 : M_2.a;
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
