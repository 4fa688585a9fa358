package pellevan.saykit.core

/**
 * Gives the coroutine contexts a component runs its work on.
 */
interface CoroutineContextProvider {
    val coroutineContexts: CoroutineContexts2
}
