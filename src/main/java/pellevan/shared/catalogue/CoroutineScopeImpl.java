/*
 * A coroutine scope whose context is only a supervisor job, so one child's failure does not cancel
 * its siblings.
 */
package pellevan.shared.catalogue;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.SupervisorKt;

public final class CoroutineScopeImpl implements CoroutineScope {
    public final CompletableJob job = SupervisorKt.SupervisorJob(null);

    @Override
    public final CoroutineContext getCoroutineContext() {
        // The context has no dispatcher element, so coroutines launched here run on the default
        // dispatcher unless one is given.
        return job;
    }
}
