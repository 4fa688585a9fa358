package pellevan.saykit.core

import kotlin.coroutines.CoroutineContext

/** The SDK's coroutine contexts as the config manager's pieces reach them (ConfigFlowCollector). */
internal val RemoteConfigManager.coroutineContexts: DispatchContexts
    get() = ServiceLocator.coroutineContexts.value as DispatchContexts

/** The context the managers' background work runs on: config updates are applied on it. */
internal val DispatchContexts.dispatcher: CoroutineContext get() = background
