package pellevan.saykit.core

import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.flow.FlowCollector

/**
 * The update button's clicks: each opens the game's store page (the popup stays, so the player
 * can only go and update).
 */
internal class AppUpdateClickCollector(private val presenter: AppUpdatePresenter) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        (presenter.logger as AndroidLogger).logDebug("[AppUpdateManager][click]")
        val activity = ServiceLocator.gameActivityTracker.value.currentActivity.value ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            activity.startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            // No store app: the store's web page.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)))
        }
    }
}
