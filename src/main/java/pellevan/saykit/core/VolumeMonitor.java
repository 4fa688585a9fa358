/*
 * Exposes media stream volume as a StateFlow. A broadcast receiver for volume changes feeds a
 * one-slot shared flow, which is debounced, deduplicated and shared eagerly in the app scope. The
 * initial state is the music stream volume read at construction, so collectors get a value before
 * any broadcast arrives.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.BufferOverflow;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

import android.content.Context;
import android.media.AudioManager;

public final class VolumeMonitor implements VolumeProvider {
    public final AudioManager audioManager;
    public final MutableSharedFlow volumeEvents;
    public final StateFlow volumeLevels;

    public VolumeMonitor(VolumeMonitorDependencies dependencyContainer) {
        Object systemService = dependencyContainer.getApplicationContext().getSystemService("audio");
        this.audioManager = (AudioManager) systemService;
        // Replay of 1, no extra buffer and DROP_OLDEST mean emissions never suspend and only the
        // newest event is kept.
        this.volumeEvents = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.DROP_OLDEST);
        // Debounce waits for 500 ms of quiet, so a burst of volume presses yields one level.
        // distinctUntilChanged then drops a value equal to the previous one.
        this.volumeLevels = FlowKt.stateIn(FlowKt.distinctUntilChanged(FlowKt.debounce(this.volumeEvents, 500L)), dependencyContainer.getAppScope(), SharingStarted.Companion.getEagerly(), this.audioManager.getStreamVolume(3));
        VolumeChangeReceiver receiver = new VolumeChangeReceiver(this);
        android.content.IntentFilter filter = new android.content.IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        // The receiver is given this instance and is registered only after volumeEvents and
        // volumeLevels exist.
        dependencyContainer.getApplicationContext().registerReceiver(receiver, filter);
    }
}
