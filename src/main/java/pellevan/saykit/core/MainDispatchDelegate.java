package pellevan.saykit.core;

import Ne.N0_2;

import oe.M_2;

public final class MainDispatchDelegate implements MainDispatchRunner, MainDispatchDependencies {
    public final MainDispatchDependencies delegate;

    public MainDispatchDelegate(DependencyGraph delegate) {
        this.delegate = delegate;
    }

    /**
     * Runs OpenPurchaseCoroutine on the dispatcher held in mainDispatcher; only a ue.b_2.g()
     * result passes through, and anything else becomes M_2.a.
     */
    public final Object loadOnMain(PurchaseInWebViewCoroutine continuation) {
        N0_2 mainDispatch = (N0_2) ((CoroutineContextHolder2) delegate.getCoroutineContexts()).mainDispatcher.getValue();
        Object result = Ne.i_2.g(mainDispatch, new OpenPurchaseCoroutine(this, null), continuation);
        return result == ue.b_2.g() ? result : M_2.a;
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
