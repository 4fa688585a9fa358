package pellevan.saykit.core;

import Qe.N_2;
import Qe.S_2;

import androidx.lifecycle.J_2;
import androidx.lifecycle.V_2;
import androidx.lifecycle.W_2;

import pellevan.saykit.platform.PlatformErrorReporter;
import pellevan.shared.util.StringKt;

public final class SupportViewModel extends V_2 {

    public final SupportNavigator navigator;
    public final JwtParserPort scope;
    public final SupportRouter router;
    public final EventLogger eventsTracker;
    public final AdsState errorHandler;
    public final J_2 savedState;
    public final S_2 requestFlow;
    public final String requestId;
    public boolean isLoading;

    public SupportViewModel(SupportNavigator androidIntents, JwtParserPort androidContext, SupportRouter supportRouter, EventLogger eventsTracker, CoroutineContexts2 coroutinesPool, AdsState androidState, ErrorReporter errorReporter, J_2 androidSavedState) {
        this.navigator = androidIntents;
        this.scope = androidContext;
        this.router = supportRouter;
        this.eventsTracker = eventsTracker;
        this.errorHandler = androidState;
        this.savedState = androidSavedState;
        // A missing request id is reported rather than thrown, so the page still builds with an
        // empty id. Assumes errorReporter is a PlatformErrorReporter.
        String savedRequestId = (String)androidSavedState.a("ARG_REQUEST_ID");
        if (savedRequestId == null) {
            IllegalArgumentException e = new IllegalArgumentException("Request id is missing for support page");
            ((PlatformErrorReporter) errorReporter).reportException(e);
            savedRequestId = StringKt.getEmptyString();
        }
        // requestId is set before the flow is built and handed `this`, so anything it reads during
        // construction sees the final id.
        this.requestId = savedRequestId;
        Qe.i_2 flow = Qe.k_2.H(new SupportRequestFlow(this, null));
        te.j_2 context = (te.j_2) ((CoroutineContextHolder2) coroutinesPool).context.getValue();
        // Built once, with the context from coroutinesPool; requestFlow keeps the result for the
        // view model's lifetime.
        this.requestFlow = Qe.k_2.W(Qe.k_2.K(flow, context), W_2.a(this), N_2.a.c(), null);
    }
}
