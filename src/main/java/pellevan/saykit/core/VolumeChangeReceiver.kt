/*
 * Broadcast receiver that emits the current music stream volume into the owner's volumeEvents when
 * the volume-changed action arrives. It ignores every other intent.
 */
package pellevan.saykit.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager

internal class VolumeChangeReceiver(private val owner: VolumeMonitor) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == "android.media.VOLUME_CHANGED_ACTION") {
            owner.volumeEvents.tryEmit(owner.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
        }
    }
}
