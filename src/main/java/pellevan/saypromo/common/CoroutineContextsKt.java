/*
 * Factory for a CoroutineContexts whose getWork returns the work context passed in. The returned
 * instance keeps both given contexts, fixed for its lifetime.
 */
package pellevan.saypromo.common;

import kotlin.coroutines.CoroutineContext;

public abstract class CoroutineContextsKt {
    public static final CoroutineContexts CoroutineContexts(CoroutineContext mainContext, CoroutineContext workContext) {
        return new CoroutineContexts() {
            private final CoroutineContext main;
            private final CoroutineContext work;

            {
                this.main = mainContext;
                this.work = workContext;
            }

            @Override
            public CoroutineContext getWork() {
                return this.work;
            }
        };
    }
}
