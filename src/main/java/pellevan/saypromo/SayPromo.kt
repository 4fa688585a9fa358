/*
 * Defines the SDK's public entry point: the SayPromo interface for creating ads and requesting
 * tokens, plus the Dependencies it needs. Dependencies combines the dependency interfaces of
 * several shared components and also exposes a few of those components directly.
 * Dependencies.create builds each component lazily and passes the same object as `this`, so
 * components reach each other through one shared graph. Version exposes the SDK version code and
 * name read from SdkVersion.
 */
package pellevan.saypromo

import android.content.Context
import pellevan.saypromo.common.SdkVersion
import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.common.DateTimeFormatter
import pellevan.shared.common.IdGenerator
import pellevan.shared.common.Md5Generator
import pellevan.shared.common.TimeDiffer
import pellevan.shared.manager.AdvertisingIdManager
import pellevan.shared.manager.DeviceIdManager
import pellevan.shared.manager.JsonManager
import pellevan.shared.platform.AdvertisingClient
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.SettingsProperty
import pellevan.shared.platform.SystemInfo

public interface SayPromo {
    public interface Dependencies :
        SettingsProperty.Dependencies,
        CurrentDateTime.Dependencies,
        AdvertisingClient.Dependencies,
        AppInfo.Dependencies,
        SystemInfo.Dependencies,
        TimeDiffer.Dependencies,
        DeviceIdManager.Dependencies,
        AdvertisingIdManager.Dependencies,
        JsonManager.Dependencies
    {
        val sharedJsonManager: JsonManager
        val deviceIdManager: DeviceIdManager
        val advertisingIdManager: AdvertisingIdManager
        val appInfo: pellevan.shared.common.AppInfo
        val timeDiffer: TimeDiffer
        val idGenerator: IdGenerator

        companion object {
            @JvmStatic
            public fun create(context: Context): Dependencies {
                // Only the application context is kept, so passing an activity does not tie this
                // object to that activity's lifetime.
                val applicationContext = context.applicationContext
                return object : Dependencies {
                    override val context = applicationContext
                    /**
                     * Each lazy property builds its component on first read and returns that same
                     * instance afterwards; components built with `this` receive the whole graph.
                     */
                    override val settingsProperty by lazy { SettingsProperty(this) }
                    override val currentDateTime by lazy { CurrentDateTime(this) }
                    override val advertisingClient by lazy { AdvertisingClient(this) }
                    override val appInfo by lazy { AppInfo(this) }
                    override val systemInfo by lazy { SystemInfo(this) }
                    override val timeDiffer by lazy { TimeDiffer(this) }
                    override val dateTimeFormatter by lazy { DateTimeFormatter() }
                    override val idGenerator by lazy { IdGenerator() }
                    override val md5Generator by lazy { Md5Generator() }
                    override val sharedJsonManager: JsonManager by lazy { JsonManager(this) }
                    override val currentDuration by lazy { CurrentDuration() }
                    override val deviceIdManager: DeviceIdManager by lazy { DeviceIdManager(this) }
                    override val advertisingIdManager: AdvertisingIdManager by lazy { AdvertisingIdManager(this) }
                }
            }
        }
    }

    public fun createAd(placeId: String): SayPromoAd
    /**
     * Same as the single-argument overload, but the ad also carries a bid response.
     */
    public fun createAd(placeId: String, bidResponse: String): SayPromoAd
    public fun generateToken(callback: SayPromoTokenCallback)

    public object Version {
        // Both values are read from one SdkVersion instance when Version is first initialized.
        private val sdkVersion = SdkVersion()
        @JvmStatic
        val code: Int = sdkVersion.code
        @JvmStatic
        val name: String = sdkVersion.name
    }
}
