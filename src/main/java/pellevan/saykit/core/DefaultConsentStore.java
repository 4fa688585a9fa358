package pellevan.saykit.core;

import kotlinx.coroutines.flow.StateFlow;

/**
 * The store ConsentAwareTimer follows: consentFlow is true while the game's activity is resumed
 * (GameActivityTracker's sharedState).
 */
public final class DefaultConsentStore implements ConsentStore {
    public final StateFlow consentFlow;

    public DefaultConsentStore(GameActivityTracker tracker) {
        this.consentFlow = tracker.sharedState;
    }
}
