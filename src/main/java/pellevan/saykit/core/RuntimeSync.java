package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;

public final class RuntimeSync implements ConfigStore, PreferenceStore {

    /**
     * Reads the remote config in force (RemoteConfigManager.currentConfig) on each call, so later reassignments are seen.
     */
    public RemoteConfigData getRuntimeProvider() {
        return ConfigHolder.get();
    }

    public Object syncRuntime(Continuation request) {
        // Touches the singleton so its class is initialized
        RemoteConfigManager instance = RemoteConfigManager.INSTANCE;
        CoroutineContexts2 coroutinesPool = (CoroutineContexts2) ServiceLocator.coroutineContexts.getValue();
        CoroutineContext dispatcher = (CoroutineContext) ((CoroutineContextHolder2) coroutinesPool).logicDispatcher.getValue();
        // RemoteConfigAwaiter runs on the context from ServiceLocator; a IntrinsicsKt.getCOROUTINE_SUSPENDED() result passes
        // through unchanged.
        Object result = BuildersKt.withContext(dispatcher, new RemoteConfigAwaitAction(null), request);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
