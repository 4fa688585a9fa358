/*
 * Declares a suspending read of the device advertising identifier, plus the context and settings
 * that an implementation is built from.
 */
package pellevan.shared.platform

import android.content.Context

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException

import java.io.IOException

import pellevan.common.annotations.InternalApi

@InternalApi
interface AdvertisingClient {
    interface Dependencies {
        val context: Context
        val settingsProperty: SettingsProperty
    }

    /**
     * Lists these exceptions for Java callers, which could not otherwise catch them as checked.
     */
    @Throws(
        GooglePlayServicesNotAvailableException::class,
        GooglePlayServicesRepairableException::class,
        IOException::class
    )
    suspend fun load(): String?
}
