/*
 * Collects a signal flow and, on every emission, zeroes the session impression and load counters
 * of its AdEventCounter, ignoring the emitted value.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ResetCountersCollector implements FlowCollector {
    public final AdEventCounter owner;

    public ResetCountersCollector(AdEventCounter adEventCounter) {
        this.owner = adEventCounter;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        AdEventCounter counter = this.owner;
        ((AndroidLogger) counter.host.getLogger()).logDebug("[AdEventCounter][resetSessionCounters]");
        counter.interstitialImpressions = 0;
        counter.interstitialReplaceRewardImpressions = 0;
        counter.rewardedImpressions = 0;
        counter.interstitialLoads = 0;
        counter.rewardedLoads = 0;
        return Unit.INSTANCE;
    }
}
