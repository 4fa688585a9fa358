package pellevan.saypromo.common;

import te.j_2;

public abstract class CoroutineContextsKt {
    /**
     * Captures both contexts at creation. getWork always returns the workContext argument.
     */
    public static final CoroutineContexts CoroutineContexts(j_2 mainContext, j_2 workContext) {
        return new CoroutineContexts() {
            private final j_2 main;
            private final j_2 work;

            {
                this.main = mainContext;
                this.work = workContext;
            }

            @Override
            public j_2 getWork() {
                return this.work;
            }
        };
    }
}
