/*
 * Flow collector on a FullscreenLoadController's state stream that restarts the controller's
 * refill coroutine after a failed reload, when nothing is loading and no ads are loaded.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;

public final class StateTimerCollector implements FlowCollector {
    public final FullscreenLoadController owner;

    public StateTimerCollector(FullscreenLoadController fullscreenLoadController) {
        this.owner = fullscreenLoadController;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // Any other state is ignored; each emission returns Unit without suspending.
        if (((ConsentMarker) obj) instanceof ReloadFailed) {
            FullscreenLoadController fullscreenLoadController = this.owner;
            // Both conditions must hold: a load in progress or an already loaded ad leaves
            // timeoutJob alone. The previous timeoutJob is cancelled before it is replaced, so
            // only one refill coroutine is tracked.
            if (!fullscreenLoadController.loadInProgress && fullscreenLoadController.getAllLoadedAds().isEmpty()) {
                Job job = fullscreenLoadController.timeoutJob;
                if (job != null) {
                    job.cancel(null);
                }
                fullscreenLoadController.timeoutJob = BuildersKt.launch(fullscreenLoadController.dependencies.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefillAdCoroutine(fullscreenLoadController, null));
            }
        }
        return Unit.INSTANCE;
    }
}
