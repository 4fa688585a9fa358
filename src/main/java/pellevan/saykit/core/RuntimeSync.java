package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;

public final class RuntimeSync implements ConfigStore {

    /**
     * Reads RemoteConfigAccess.current on each call, so later reassignments are seen.
     */
    public RemoteConfig getRuntimeProvider() {
        return RemoteConfigAccess.current;
    }

    public Object syncRuntime(PollContinuation2 request) {
        // Touches the singleton so its class is initialized
        RemoteConfigAccess instance = RemoteConfigAccess.INSTANCE;
        CoroutineContexts2 coroutinesPool = (CoroutineContexts2) ServiceLocator.coroutineContexts.getValue();
        CoroutineContext dispatcher = (CoroutineContext) ((CoroutineContextHolder2) coroutinesPool).context.getValue();
        // RemoteConfigAwaiter runs on the context from ServiceLocator; a IntrinsicsKt.getCOROUTINE_SUSPENDED() result passes
        // through unchanged.
        Object result = BuildersKt.withContext(dispatcher, new RemoteConfigAwaiter(null), request);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
