package pellevan.saykit.core;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The action ConsentAwareTimer runs on each value of the game's visibility
 * (DefaultConsentStore.consentFlow): it hands the value to the timer's VisibilityDurationCollector,
 * which pauses and resumes the timed span.
 */
public final class ConsentCollector implements Function2 {
    public final VisibilityDurationCollector collector;

    public ConsentCollector(ConsentAwareTimer owner, Continuation completion) {
        this.collector = new VisibilityDurationCollector(owner);
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        return collector.emit((Boolean) value, (Continuation) continuation);
    }
}
