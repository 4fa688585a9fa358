/*
 * Reports volume changes: each emitted pair of a hasVolume flag and a volume value is logged and
 * sent as an sk_volume event.
 */
package pellevan.saykit.core;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class VolumeTracker implements FlowCollector {
    public final SoundManagerImpl tracker;

    public VolumeTracker(SoundManagerImpl soundManagerImpl) {
        this.tracker = soundManagerImpl;
    }

    public final Unit onVolumeChanged(Pair pair) {
        // The first pair element must be a Boolean and the second a Number; the flag is sent as 1
        // or 0 with the value alongside.
        boolean booleanValue = ((Boolean) pair.component1()).booleanValue();
        int intValue = ((Number) pair.component2()).intValue();
        SoundManagerImpl soundManagerImpl = this.tracker;
        ((AndroidLogger) soundManagerImpl.delegate.getLogger()).logDebug("[VolumeTracker] hasVolume=" + booleanValue + " value=" + intValue);
        EventLogger.logEvent(soundManagerImpl.delegate.getEventLogger(), "sk_volume", booleanValue ? 1 : 0, intValue, 0, null, null, 974);
        return Unit.INSTANCE;
    }

    @Override // FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // Handles each value synchronously and returns Unit, never suspending.
        return onVolumeChanged((Pair) obj);
    }
}
