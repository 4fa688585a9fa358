package pellevan.saykit.core

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContracts
import java.util.UUID
import kotlinx.coroutines.launch
import pellevan.saykit.SayKitNotificationTokenReceivedCallback

/**
 * Token delivery after the notification permission flow. `token` keeps the latest value from the
 * provider, including null, and each outcome ends in one `callTokenReceivedCallback` call.
 */
object NotificationTokenManager {

    @JvmField
    var callback: SayKitNotificationTokenReceivedCallback? = null

    @JvmField
    var token: String? = null

    init {
        // Makes sure the service locator is initialized first.
        ServiceLocator
    }

    @JvmStatic
    fun callTokenReceivedCallback() {
        // A null token reaches the callback as an empty string, so receivers cannot tell "no
        // token" from an empty one.
        val t = token.orEmpty()
        val message = "[NotificationManager][callNotificationTokenReceivedCallback] token=$t"
        ServiceLocator.logger.value.logDebug(message)

        // The callback is read when the coroutine runs, not when it is launched, so a callback set
        // in between still gets this token.
        ServiceLocator.coroutineScope.value.launch {
            callback?.invoke(t)
        }
    }

    suspend fun requestNotificationPermission() {
        // Below Android 13 notifications need no runtime permission, so the token is fetched
        // straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            registerTokenListener()
            return
        }

        if (ServiceLocator.context.value.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            registerTokenListener()
            return
        }

        val activity = awaitActivity(ServiceLocator.gameActivityTracker.value.currentActivity)
        // When the system suggests showing a rationale, the permission is treated as denied
        // instead of prompting again.
        if (activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            EventLogger.log(ServiceLocator.eventLogger.value, "notification_token", 1, 0, 0, "", "Denied", 622)
            callTokenReceivedCallback()
            return
        }

        // The game's activity owns the result registry (SayKitBridgeActivity). Each call
        // registers under a fresh random key, so repeated requests never share a registry entry.
        val componentActivity = activity as ActivityResultRegistryOwner
        lateinit var launcher: ActivityResultLauncher<String>
        launcher = componentActivity.activityResultRegistry
            .register(
                UUID.randomUUID().toString(),
                ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                launcher.unregister()
                onPermissionResult(isGranted)
            }
        launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted)
            registerTokenListener()
        else {
            EventLogger.log(ServiceLocator.eventLogger.value, "notification_token", 1, 0, 0, "", "Denied", 622)
            callTokenReceivedCallback()
        }
    }

    @JvmStatic
    fun registerTokenListener() {
        ServiceLocator.notificationTokenProvider.value.subscribe(::onTokenReceived, ::onTokenError)
    }

    /**
     * A null token overwrites any earlier one and is logged as denied with status 1. A real token
     * is logged with status 0 and sent along.
     */
    private fun onTokenReceived(token: String?) {
        this.token = token
        val statusMessage = "[NotificationManager] token=$token"
        if (token == null) {
            ServiceLocator.logger.value.logWarning(statusMessage)
            EventLogger.log(ServiceLocator.eventLogger.value, "notification_token", 1, 0, 0, "", "Denied", 622)
        } else {
            ServiceLocator.logger.value.logDebug(statusMessage)
            EventLogger.log(ServiceLocator.eventLogger.value, "notification_token", 0, 0, 0, token, "Authorized", 622)
        }
        callTokenReceivedCallback()
    }

    /**
     * Status 2 separates provider errors from denials, which use status 1. The callback still
     * fires, with whatever token was stored before.
     */
    private fun onTokenError(throwable: Throwable) {
        ServiceLocator.logger.value.logException("[NotificationManager]", throwable)
        EventLogger.log(ServiceLocator.eventLogger.value, "notification_token", 2, 0, 0, "", "Denied", 622)
        callTokenReceivedCallback()
    }
}
