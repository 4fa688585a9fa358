package pellevan.saykit.core;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

/**
 * What VolumeMonitor needs: the application context for the audio service and the receiver, and
 * the scope its volume levels are shared in.
 */
public interface VolumeMonitorDependencies {
    Context getApplicationContext();

    CoroutineScope getAppScope();
}
