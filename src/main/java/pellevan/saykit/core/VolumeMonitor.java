package pellevan.saykit.core;

import Ne.P_2;

import Qe.C_2;
import Qe.J_2;
import Qe.N_2;
import Qe.S_2;

import android.content.Context;
import android.media.AudioManager;

public final class VolumeMonitor implements VolumeProvider {
    public final AudioManager audioManager;
    public final C_2 volumeEvents;
    public final S_2 volumeLevels;

    public VolumeMonitor(DependencyContainer dependencyContainer) {
        // The receiver is registered on the application context, so it is tied to the app rather
        // than to any one activity.
        Object systemService = ((Context) dependencyContainer.applicationContext.getValue()).getSystemService("audio");
        this.audioManager = (AudioManager) systemService;
        this.volumeEvents = J_2.b(1, 0, Pe.a_2.DROP_OLDEST, 2, null);
        // Stream 3 is AudioManager.STREAM_MUSIC. Its volume is read once here, at construction,
        // and events pass through a 500 ms window.
        this.volumeLevels = Qe.k_2.W(Qe.k_2.s(Qe.k_2.r(this.volumeEvents, Le.d_2.C(500, Le.e_2.MILLISECONDS))), (P_2) dependencyContainer.appScope.getValue(), N_2.a.c(), this.audioManager.getStreamVolume(3));
        VolumeChangeReceiver receiver = new VolumeChangeReceiver(this);
        android.content.IntentFilter filter = new android.content.IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        ((Context) dependencyContainer.applicationContext.getValue()).registerReceiver(receiver, filter);
    }
}
