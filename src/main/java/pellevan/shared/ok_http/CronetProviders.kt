/*
 * Finds an enabled Cronet provider, first installing the Play Services provider if it is missing
 * and blocking until that install finishes. Any failure along the way returns null instead of
 * throwing.
 */
package pellevan.shared.ok_http

import android.content.Context

import com.google.android.gms.net.CronetProviderInstaller
import com.google.android.gms.tasks.Tasks

import org.chromium.net.CronetProvider

import pellevan.common.annotations.InternalApi

@InternalApi
internal class CronetProviders(private val context: Context) {

    /**
     * Serialized, so concurrent callers never start overlapping installs.
     */
    @Synchronized
    fun get(): CronetProvider? {
        val isInstalled = runCatching {
            CronetProviderInstaller.isInstalled()
        }.getOrElse { false }

        if (!isInstalled) {
            val installTask = runCatching {
                CronetProviderInstaller.installProvider(context)
            }.getOrNull() ?: return null
            runCatching {
                Tasks.await(installTask)
            }.onFailure { return null }
        }

        val providers = runCatching {
            CronetProvider.getAllProviders(context)
        }.getOrNull() ?: return null

        // The fallback provider is skipped, so a device that has only it gets null.
        return providers.find { it.isEnabled && it.name != "Fallback-Cronet-Provider" }
    }
}
