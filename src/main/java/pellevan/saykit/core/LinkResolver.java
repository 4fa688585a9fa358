package pellevan.saykit.core;

/**
 * The side of CoroutineContextHolder that runs its link fetches: the coroutine contexts it runs
 * them on.
 */
public interface LinkResolver {
    CoroutineContexts2 getCoroutineContexts();
}
