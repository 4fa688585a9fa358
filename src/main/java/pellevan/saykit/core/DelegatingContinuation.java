package pellevan.saykit.core;

import kotlin.coroutines.Continuation;

/**
 * The continuation a caller of CoroutineContextHolder.fetch passes: it resumes that caller with the
 * fetch's result.
 */
public interface DelegatingContinuation extends Continuation<Object> {
}
