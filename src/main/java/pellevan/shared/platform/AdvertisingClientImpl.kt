/*
 * Implements the advertising lookup with a single Play Services call, and forwards its dependency
 * properties to the object it was built with.
 */
package pellevan.shared.platform

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException

import java.io.IOException

import pellevan.shared.util.checkIsActive

internal class AdvertisingClientImpl(private val dependencies: AdvertisingClient.Dependencies) :
    AdvertisingClient,
    AdvertisingClient.Dependencies by dependencies {

    @Throws(
        GooglePlayServicesNotAvailableException::class,
        GooglePlayServicesRepairableException::class,
        IOException::class
    )
    override suspend fun load(): String? {
        checkIsActive()
        // getAdvertisingIdInfo blocks the current thread and may throw the declared exceptions;
        // its id may be null.
        return AdvertisingIdClient
            .getAdvertisingIdInfo(dependencies.context)
            .id
    }
}
