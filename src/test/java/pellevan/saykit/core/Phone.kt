package pellevan.saykit.core

import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

// What a phone does for the app that Robolectric leaves out, for the tests and the start (example/).

/**
 * Android's permissions of protection level normal that an app of this kind asks for (Robolectric
 * knows the level of only a few dangerous ones).
 */
private val normalPermissions = setOf("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
    "android.permission.ACCESS_WIFI_STATE", "android.permission.WAKE_LOCK", "android.permission.RECEIVE_BOOT_COMPLETED",
    "android.permission.VIBRATE", "android.permission.FOREGROUND_SERVICE", "com.google.android.gms.permission.AD_ID")

/** Grants the manifest's normal permissions, as Android does at install (Robolectric grants none), and returns them. */
fun grantNormalPermissions(app: Application): List<String> {
    val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
    val normal = requested.filter {
        it in normalPermissions || runCatching { app.packageManager.getPermissionInfo(it, 0).protection }.getOrNull() == PermissionInfo.PROTECTION_NORMAL
    }
    shadowOf(app).grantPermissions(*normal.toTypedArray())
    return normal
}

/** Starts the manifest's content providers, as Android does before the app's first activity (Robolectric starts none), and returns their names. */
fun startManifestProviders(app: Application): List<String> =
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().map { provider ->
        Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider::class.java), provider.authority)
        provider.name
    }

/**
 * Robolectric answers a bound service with no binder; Firebase Sessions (started with the SDK) then
 * throws on its own thread at an activity's next pause or resume. Its lifecycle service (bound with
 * the process id as action) is left unbindable, as where it cannot bind. An unbound service is not
 * told it was disconnected, as on Android (Robolectric's default tells it: Play Billing's client then
 * reports a disconnect at each connection, and the SDK's reconnection runs every 4 s).
 */
fun bindServicesAsAndroid(app: Application) {
    shadowOf(app).declareActionUnbindable(android.os.Process.myPid().toString())
    shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
}

/** The device's storage: 64 GB, half of it free (Robolectric's has no free space). */
fun giveFreeStorage() = ShadowStatFs.registerStats("/", 16_000_000, 8_000_000, 8_000_000)

/**
 * The intent a tapped notification of the SDK opens the game with (NotificationPresenter): the app's
 * launch intent, single top (a running game gets it as a new intent), with the SDK's extras.
 */
fun notificationTap(link: String?): Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
    .putExtra("saykit.notification", true).apply { if (link != null) putExtra("saykit.notification_deeplink", link) }
