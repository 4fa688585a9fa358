/*
 * Collects the outcome of a purchase flow. postPurchaseResult hands the first result it gets to
 * the session's scope through PostWebViewResultCoroutine. When that result is a CloseRequest and
 * setErrorMessage was called earlier, it also launches PurchaseCoroutine on this model's own scope
 * with the formatted message. setErrorMessage therefore has to come before the closing result for
 * its message to be passed on.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class SayPayPurchaseViewModel extends ViewModel {
    public static final int VERSION = 0;
    public final BillingTracker dispatcher;
    public final Gson gson;
    public String errorMessage;
    public final Logger logger;
    public final CoroutineScope scope;
    public boolean resultPosted;
    public final PurchaseStateSource purchaseStateSource;
    public final PurchaseRequest viewState;
    public final CoroutineContexts2 tracker;

    /**
     * Prefixes the code in brackets: code 3 with message timeout gives "[3] timeout". A later call
     * overwrites an earlier message.
     */
    public final void setErrorMessage(int errorCode, String errorMessage) {
        this.errorMessage = "[" + errorCode + "] " + errorMessage;
    }

    // Posts the result only once; on close, a recorded error message is passed on as well.
    public final void postPurchaseResult(PurchaseResult result) {
        if (!this.resultPosted) {
            LogUtil.log(this.logger, "SayPayPurchaseViewModel", "postPurchaseResult", String.valueOf(result));
            // The state source is cast to SessionHolder, so any other implementation throws
            // ClassCastException here.
            BuildersKt.launch(((SessionHolder) this.purchaseStateSource).scopeProvider.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PostWebViewResultCoroutine((SessionHolder) this.purchaseStateSource, result, null));
            // Set right after the launch, so later calls on this instance do nothing, even ones
            // with a different result.
            this.resultPosted = true;
            if (result instanceof CloseRequest) {
                String str = this.errorMessage;
                if (str != null) {
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PurchaseCoroutine(this, str, null));
                }
            }
        }
    }

    public SayPayPurchaseViewModel(PurchaseStateSource purchaseStateSource, Gson gson, Logger logger, BillingTracker billingTracker, CoroutineScope coroutineExecutor, CoroutineContexts2 coroutineTracker) {
        this.purchaseStateSource = purchaseStateSource;
        this.gson = gson;
        this.logger = logger;
        this.dispatcher = billingTracker;
        this.scope = coroutineExecutor;
        this.tracker = coroutineTracker;
        // viewState is read from the session once, at construction.
        this.viewState = ((SessionHolder) purchaseStateSource).sessionSource;
    }
}
