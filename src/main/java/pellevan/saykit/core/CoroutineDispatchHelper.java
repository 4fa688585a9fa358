package pellevan.saykit.core;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.MainCoroutineDispatcher;

public interface CoroutineDispatchHelper {
    /**
     * Entry point that fills in default arguments and runs DialogPresenterContinuation on the
     * dispatcher. The helper must be an AppInfoReporter, or the cast throws.
     */
    static Object showDialogWithDefaults(CoroutineDispatchHelper coroutineDispatchHelper, int titleRes, int messageRes, int positiveRes, Integer negativeRes, SetupContinuation continuation, int defaultMask) {
        // Bit 3 of the mask marks the optional Integer argument as omitted.
        if ((defaultMask & 8) != 0) {
            negativeRes = null;
        }
        AppInfoReporter appInfoReporter = (AppInfoReporter) coroutineDispatchHelper;
        return BuildersKt.withContext((MainCoroutineDispatcher) ((CoroutineContextHolder2) appInfoReporter.source.getCoroutineContexts()).mainDispatcher.getValue(), new DialogPresenterContinuation(appInfoReporter, titleRes, messageRes, positiveRes, negativeRes, null), continuation);
    }
}
