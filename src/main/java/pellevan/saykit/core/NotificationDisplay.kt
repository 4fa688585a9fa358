package pellevan.saykit.core

/**
 * Posts a local notification to the system tray. NotificationPresenter is the implementation:
 * [payload] names the notification's icon and [deepLink] goes into the launch intent.
 */
interface NotificationDisplay {
    fun show(notificationId: String, title: String, message: String?, payload: String?, deepLink: String?): Boolean
}
