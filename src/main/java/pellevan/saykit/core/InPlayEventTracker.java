/*
 * Turns in-play ad events into analytics events and load-timing records. handleEvent logs every
 * event, then maps fetch start, load, load error, display, display failure and click each to one
 * sk_inplay_* event, serializing the ad or the error as JSON. A successful load also starts a
 * LoadTimingJob when the session store's settings are enabled. Any other event type throws
 * NoWhenBranchMatchedException after the log line. The getters forward to the wrapped
 * AdDependencies.
 */
package pellevan.saykit.core;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.time.Duration;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class InPlayEventTracker implements AdDependencies, InPlayEventListener {
    public final AdDependencies delegate;

    public InPlayEventTracker(AdDependencies delegate) {
        this.delegate = delegate;
    }

    public final void handleEvent(NetworkMarker event) {
        LogUtil.log(delegate.getLogger(), "AdManagerInPlay", "onAdEvent", "event=" + event);

        if (event instanceof FetchStarted) {
            EventLogger.logEvent(delegate.getAnalytics(),
                    "sk_inplay_fetch", null, false, null, null, null, 0L, 0L, 0L, null, null, null, 8190);
            return;
        }

        if (event instanceof LoadedResult) {
            LoadedResult loaded = (LoadedResult) event;
            // The serialized ad is built once and reused for both the analytics event and the
            // timing job.
            String adJson = InPlayAdJson.toJson(loaded.ad).toString();
            // The load duration, in whole seconds, fills the first of the three long slots; the
            // display branch puts its duration in the second slot instead.
            EventLogger.logEvent(delegate.getAnalytics(),
                    "sk_inplay_loaded", null, false, null, null, null, DurationCalls.inWholeSeconds(loaded.getDuration()), 0L, 0L, adJson, null, null,
                    7614);

            AdFeatureProvider store = delegate.getSessionStore();
            String networkId = loaded.ad.getInfo().getNetworkName();
            long duration = loaded.getDuration();
            // The store is cast to AdFeatureProviderImpl, and the job runs on that store's own
            // dependencies scope, not on this tracker's scope.
            AdFeatureProviderImpl storeImpl = (AdFeatureProviderImpl) store;
            // When disabled, a successful load is still reported to analytics, but no timing job
            // starts.
            if (storeImpl.settings.enabled) {
                Duration boxedDuration = DurationCalls.box(duration);
                Integer kind = 2;
                BuildersKt.launch(storeImpl.dependencies.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new LoadTimingJob(storeImpl, networkId, boxedDuration, kind, adJson, null));
            }
            return;
        }

        if (event instanceof LoadError) {
            LoadError loadError = (LoadError) event;
            // Errors flagged as cached are not reported, so only fresh load failures produce
            // sk_inplay_error.
            if (!loadError.error.cached) {
                String errorJson = AdErrorSerializer.serializeError(loadError.error, null, 3);
                EventLogger.logEvent(delegate.getAnalytics(),
                        "sk_inplay_error", null, false, null, null, null, 0L, 0L, 0L, errorJson, null, null, 7678);
            }
            return;
        }

        // Fetches, loads and load errors return early; the remaining types share one if-else chain
        // whose final else rejects unknown events.
        if (event instanceof Displayed) {
            Displayed displayed = (Displayed) event;
            String adJson = InPlayAdJson.toJson(displayed.ad).toString();
            EventLogger.logEvent(delegate.getAnalytics(),
                    "sk_inplay_imp", null, false, null, null, null, 0L, DurationCalls.inWholeSeconds(displayed.getDuration()), 0L, adJson, null, null,
                    7550);
        } else if (event instanceof DisplayFailed) {
            DisplayFailed displayFailed = (DisplayFailed) event;
            // The failure message string goes into the JSON slot as is, whereas the other branches
            // pass serialized objects.
            EventLogger.logEvent(delegate.getAnalytics(),
                    "sk_inplay_failed", null, false, null, null, null, 0L, 0L, 0L, displayFailed.errorMessage, null, null,
                    7678);
        } else if (event instanceof ClickedEvent) {
            ClickedEvent clicked = (ClickedEvent) event;
            String adJson = InPlayAdJson.toJson(clicked.ad).toString();
            EventLogger.logEvent(delegate.getAnalytics(),
                    "sk_inplay_click", null, false, null, null, null, 0L, 0L, 0L, adJson, null, null, 7678);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public final AppStateProvider getSettings() {
        return delegate.getSettings();
    }

    @Override
    public final AdFeatureProvider getSessionStore() {
        return delegate.getSessionStore();
    }

    @Override
    public final MarkerA getStatsProvider() {
        return delegate.getStatsProvider();
    }

    @Override
    public final Logger getLogger() {
        return delegate.getLogger();
    }

    @Override
    public final EventLogger getAnalytics() {
        return delegate.getAnalytics();
    }

    @Override
    public final ConfigStore getConfigStore() {
        return delegate.getConfigStore();
    }

    @Override
    public final CoroutineScope getScope() {
        return delegate.getScope();
    }

    @Override
    public final ConsentState getConsentState() {
        return delegate.getConsentState();
    }

    @Override
    public final AdFlow getAdFlow() {
        return delegate.getAdFlow();
    }

    @Override
    public final ConfigStore getClock() {
        return delegate.getClock();
    }
}
