package pellevan.saykit.core;

import oe.M_2;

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
        CoroutineContexts2 coroutinesPool = (CoroutineContexts2) ServiceLocator2.coroutineContexts.getValue();
        te.j_2 dispatcher = (te.j_2) ((CoroutineContextHolder2) coroutinesPool).context.getValue();
        // RemoteConfigAwaiter runs on the context from ServiceLocator2; a ue.b_2.g() result passes
        // through unchanged.
        Object result = Ne.i_2.g(dispatcher, new RemoteConfigAwaiter(null), request);
        return result == ue.b_2.g() ? result : M_2.a;
    }
}
