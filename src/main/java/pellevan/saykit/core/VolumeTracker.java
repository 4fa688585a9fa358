package pellevan.saykit.core;

import oe.M_2;

public final class VolumeTracker implements Qe.j_2 {
    public final SoundManagerImpl tracker;

    public VolumeTracker(SoundManagerImpl soundManagerImpl) {
        this.tracker = soundManagerImpl;
    }

    public final M_2 onVolumeChanged(oe.u_2 pair) {
        // The pair must hold a Boolean and a Number, or the casts throw ClassCastException.
        boolean booleanValue = ((Boolean) pair.d()).booleanValue();
        int intValue = ((Number) pair.g()).intValue();
        SoundManagerImpl soundManagerImpl = this.tracker;
        ((Logger2) soundManagerImpl.delegate.getLogger()).logDebug("[VolumeTracker] hasVolume=" + booleanValue + " value=" + intValue);
        // hasVolume is sent as 1 or 0 alongside the raw level.
        EventLogger.logEvent(soundManagerImpl.delegate.getEventLogger(), "sk_volume", booleanValue ? 1 : 0, intValue, 0, null, null, 974);
        return M_2.a;
    }

    @Override // Qe.j_2
    public final Object emit(Object obj, te.f_2 continuation) {
        return onVolumeChanged((oe.u_2) obj);
    }
}
