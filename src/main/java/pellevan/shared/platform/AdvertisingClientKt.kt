/*
 * Factory named after the interface, so callers never name the implementation class.
 */
@file:JvmName("AdvertisingClientKt")

package pellevan.shared.platform

internal fun AdvertisingClient(dependencies: AdvertisingClient.Dependencies): AdvertisingClient = AdvertisingClientImpl(dependencies)
