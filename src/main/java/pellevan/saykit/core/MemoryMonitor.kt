package pellevan.saykit.core

import android.app.ActivityManager
import android.content.Context

/**
 * The device's free memory in megabytes, as the system reports it; 0 when it cannot tell.
 */
class MemoryMonitor(private val context: Context) {
    fun freeMemory(): Int {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return 0
        val info = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(info)
        return (info.availMem / (1024 * 1024)).toInt()
    }
}
