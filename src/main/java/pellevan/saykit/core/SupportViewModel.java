/*
 * ViewModel for a support page. It reads the request id from SavedStateHandle and exposes
 * requestFlow, a StateFlow fed by SupportRequestFlow, which runs on the IO dispatcher. Sharing
 * starts eagerly in viewModelScope, so the work begins at construction and is cancelled when the
 * ViewModel is cleared. Until the first emission, requestFlow holds null.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.CoroutineContext;

import pellevan.saykit.platform.CrashlyticsExceptionReporter;
import pellevan.shared.util.StringKt;

public final class SupportViewModel extends ViewModel {

    public final SupportNavigator navigator;
    public final JwtParserPort scope;
    public final SupportRouter router;
    public final EventLogger eventsTracker;
    public final AdsState errorHandler;
    public final SavedStateHandle savedState;
    public final StateFlow<String> requestFlow;
    public final String requestId;
    /**
     * Not set anywhere in this class, so it stays false unless code elsewhere assigns it.
     */
    public boolean isLoading;

    public SupportViewModel(SupportNavigator androidIntents, JwtParserPort androidContext, SupportRouter supportRouter, EventLogger eventsTracker, CoroutineContexts2 coroutinesPool, AdsState androidState, ErrorReporter errorReporter, SavedStateHandle androidSavedState) {
        this.navigator = androidIntents;
        this.scope = androidContext;
        this.router = supportRouter;
        this.eventsTracker = eventsTracker;
        this.errorHandler = androidState;
        this.savedState = androidSavedState;
        // A missing request id is reported rather than thrown, so the page still builds with an
        // empty id. Assumes errorReporter is a CrashlyticsExceptionReporter.
        String savedRequestId = (String)androidSavedState.get("ARG_REQUEST_ID");
        if (savedRequestId == null) {
            IllegalArgumentException e = new IllegalArgumentException("Request id is missing for support page");
            ((CrashlyticsExceptionReporter) errorReporter).reportException(e);
            savedRequestId = StringKt.getEmptyString();
        }
        this.requestId = savedRequestId;
        // Every field is assigned before this line. That matters because SupportRequestFlow
        // receives this, and Eagerly may start collecting before the constructor returns.
        Flow flow = FlowKt.flow(new SupportRequestFlow(this, null));
        // Assumes coroutinesPool is a CoroutineContextHolder2; reading ioDispatcher here resolves
        // its lazy.
        CoroutineContext context = (CoroutineContext) ((CoroutineContextHolder2) coroutinesPool).ioDispatcher.getValue();
        // flowOn runs the upstream on the IO context, while stateIn keeps the latest value for any
        // number of collectors.
        this.requestFlow = FlowKt.stateIn(FlowKt.flowOn(flow, context), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.getEagerly(), null);
    }
}
