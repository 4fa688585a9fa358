package pellevan.saykit.core

import android.content.Context
import android.telephony.TelephonyManager

/*
 * The values the offerwall page's URL is built from (OfferwallViewModel reads each from its Impl).
 */

interface AdvertisingIdProvider

/** The advertising id; empty when the device gives none. */
class AdvertisingIdProviderImpl(@JvmField val advertisingId: String) : AdvertisingIdProvider

interface DeviceIdProvider

class DeviceIdProviderImpl(@JvmField val deviceId: String) : DeviceIdProvider

interface LanguageProvider

/** The language the game runs in. */
class LanguageProviderImpl(@JvmField val language: LanguageData) : LanguageProvider

interface SdkVersionProvider

class SdkVersionProviderImpl(@JvmField val version: String) : SdkVersionProvider

interface AppVersionProvider

/** The app's version name from its package info; empty when the package gives none. */
class AppVersionProviderImpl(private val context: Context) : AppVersionProvider {
    fun getVersionName(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
}

interface CountryProvider

/** The country of the SIM, else of the network, as a lower-case ISO code; null when neither is known. */
class CountryProviderImpl(private val context: Context) : CountryProvider {
    fun getCountry(): String? {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return null
        return listOf(telephony.simCountryIso, telephony.networkCountryIso)
            .firstOrNull { !it.isNullOrBlank() }
            ?.lowercase()
    }
}
