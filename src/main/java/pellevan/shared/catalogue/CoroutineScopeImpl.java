package pellevan.shared.catalogue;

import Ne.A_2;
import Ne.P_2;
import Ne.Z0_2;

public final class CoroutineScopeImpl implements P_2 {
    public final A_2 job = Z0_2.b(null, 1, null);

    /**
     * The context is exactly this job; no other element is added here.
     */
    @Override
    public final te.j_2 getCoroutineContext() {
        return job;
    }
}
