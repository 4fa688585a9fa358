package pellevan.saykit.core

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Reports at the start whether the player lets the app post notifications, as sk_notifications
 * (1 allowed, 0 not).
 */
internal class NotificationStatsImpl(
    private val stats: StatsLogger,
    private val context: Context,
) : NotificationStats {
    override suspend fun reportStart() {
        val enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        stats.statEvent("sk_notifications", val1 = if (enabled) 1 else 0)
    }
}
