package pellevan.saykit.core

import kotlin.coroutines.CoroutineContext

/** The SayKitLogic thread's context, read lazily: the game's calls finish their work on it. */
val CoroutineContextHolder2.primaryContext: Lazy<CoroutineContext>
    get() = logicDispatcher
