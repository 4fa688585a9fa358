package pellevan.saykit.core

import kotlin.coroutines.CoroutineContext

/** The SDK's coroutine contexts as the config manager's pieces reach them (ConfigFlowCollector). */
internal val RemoteConfigManager.coroutineContexts: CoroutineContextHolder2
    get() = ServiceLocator.coroutineContexts.value as CoroutineContextHolder2

/** The single-thread logic dispatcher: config changes are applied one after another on it. */
internal val CoroutineContextHolder2.dispatcher: CoroutineContext get() = logicDispatcher.value
