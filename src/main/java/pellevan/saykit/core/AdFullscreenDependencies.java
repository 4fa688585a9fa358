package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * What the multi-ad full-screen presenter (AdFullscreenPresenter) works with: its logger, the event
 * logger its errors go to, the scope its show steps run in, the ads config store (whose format
 * config tells whether the multi-ad UI is on), the full-screen overlay (the cover laid over the
 * game between the ads of a row and the "ad n of m" counter), the remote config and the activity
 * tracker whose lifecycle events tell when the next ad's activity comes up. The presenter is one
 * too: it hands on the getters of the set it is built with.
 */
public interface AdFullscreenDependencies extends AppComponents {
    @Override
    Logger getLogger();

    /** The event logger (AppComponents' statistics). */
    EventLogger getAnalytics();

    @Override
    CoroutineScope getScope();

    /** The ads config store: a RemoteConfigStore. */
    @Override
    ConsentState getAdConfig();

    /** The full-screen overlay: an AdFullscreenOverlayController. */
    @Override
    RepoMarker getAdapterRegistry();

    @Override
    RemoteConfig getRemoteConfig();

    /**
     * The activities' lifecycle events (its lifecycle registered); the presenter's own getter
     * hands on the set's.
     */
    ActivityTracker getActivityTracker();

    /** The event logger under AppComponents' name. */
    @Override
    default EventLogger getStatistics() {
        return getAnalytics();
    }
}
