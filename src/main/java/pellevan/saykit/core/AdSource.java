package pellevan.saykit.core;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Both load and fetch take the caller's continuation; getFlow is exposed alongside them.
 */
public interface AdSource {
    Flow getFlow();
    Object load(Continuation continuation);
    Object fetch(Continuation continuation);
}
