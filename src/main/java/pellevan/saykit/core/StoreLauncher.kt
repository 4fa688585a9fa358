package pellevan.saykit.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens the app an offerwall offer points at: StoreLauncherImpl is the implementation.
 */
interface StoreLauncher

class StoreLauncherImpl(@JvmField val dependencies: StoreLauncherDependencies) : StoreLauncher

interface StoreLauncherDependencies {
    val appLauncher: AppLauncherImpl
    val storeOpener: StoreOpenerImpl
}

/**
 * Starts an installed app.
 */
class AppLauncherImpl(private val context: Context) {
    /**
     * False when the app is not installed or has no launcher activity.
     */
    fun tryLaunch(packageName: String): Boolean {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        return runCatching { context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }.isSuccess
    }
}

/**
 * Opens a store page.
 */
class StoreOpenerImpl(private val context: Context) {
    /**
     * Starts the page's viewer on the main thread; a device with none leaves it unopened.
     */
    suspend fun openStore(url: String) = withContext(Dispatchers.Main.immediate) {
        runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        Unit
    }
}

interface PackageInfoProvider

/**
 * What an offer names: an app's package, or a store link carrying it as "id".
 */
class PackageInfoProviderImpl : PackageInfoProvider {
    fun resolve(target: String): StoreTarget {
        val uri = Uri.parse(target)
        if (uri.scheme == null) {
            return StoreTarget(target, "https://play.google.com/store/apps/details?id=$target")
        }
        return StoreTarget(uri.getQueryParameter("id").orEmpty(), target)
    }
}

/**
 * An app's package and the store page to open when it is not installed.
 */
class StoreTarget(@JvmField val packageName: String, @JvmField val storeUrl: String)
