package pellevan.saykit.core

/**
 * Shows a status message to the player through the SDK's dialog presenter (the one the restore's
 * outcome is shown with) and returns once the player has answered.
 */
internal class AppInfoSender {
    suspend fun sendAppInfo(emoji: Int?, color: Int, timeout: Int) {
        ServiceLocator.billingEnvironment.value.getRestoreResultPresenter().sendStatus(emoji, color, timeout)
    }
}
