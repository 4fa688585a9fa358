/*
 * Moves work onto the main thread for a suspending caller: loadOnMain looks up the main dispatcher
 * through the wrapped dependencies and runs OpenPurchaseCoroutine there with this object. The
 * getters forward to the wrapped dependencies.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.MainCoroutineDispatcher;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class MainDispatchDelegate implements MainDispatchRunner, MainDispatchDependencies {
    public final MainDispatchDependencies delegate;

    public MainDispatchDelegate(DependencyContainer delegate) {
        this.delegate = delegate;
    }

    /**
     * Runs OpenPurchaseCoroutine on the dispatcher held in mainDispatcher; only a IntrinsicsKt.getCOROUTINE_SUSPENDED()
     * result passes through, and anything else becomes Unit.INSTANCE.
     */
    public final Object loadOnMain(Continuation<? super Unit> continuation) {
        // mainDispatcher is read through getValue, and the cast requires the contexts object to be
        // a CoroutineContextHolder2, or a ClassCastException follows.
        MainCoroutineDispatcher mainDispatch = (MainCoroutineDispatcher) ((CoroutineContextHolder2) delegate.getCoroutineContexts()).mainDispatcher.getValue();
        // withContext keeps the caller suspended until the block completes on the main dispatcher.
        Object result = BuildersKt.withContext(mainDispatch, new OpenPurchaseCoroutine(this, null), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public final CoroutineContexts2 getCoroutineContexts() {
        return delegate.getCoroutineContexts();
    }

    @Override
    public final ActivityProvider getClock() {
        return delegate.getClock();
    }
}
