package pellevan.saykit.core;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.MainCoroutineDispatcher;

public interface CoroutineDispatchHelper {
    /**
     * Entry point that fills in default arguments and runs DialogPresenterContinuation on the
     * dispatcher. The helper must be a DialogPresenter, or the cast throws.
     */
    static Object showDialogWithDefaults(CoroutineDispatchHelper coroutineDispatchHelper, int titleRes, int messageRes, int positiveRes, Integer negativeRes, Continuation continuation, int defaultMask) {
        // Bit 3 of the mask marks the optional Integer argument as omitted.
        if ((defaultMask & 8) != 0) {
            negativeRes = null;
        }
        DialogPresenter appInfoReporter = (DialogPresenter) coroutineDispatchHelper;
        return BuildersKt.withContext((MainCoroutineDispatcher) ((CoroutineContextHolder2) appInfoReporter.getDelegate().getCoroutineContexts()).mainDispatcher.getValue(), new ShowDialogAction(appInfoReporter, titleRes, messageRes, positiveRes, negativeRes, null), continuation);
    }
}
