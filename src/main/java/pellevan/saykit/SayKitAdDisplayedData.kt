/*
 * Values for one displayed ad; creativeId may be null, and instances compare by identity.
 */
package pellevan.saykit

class SayKitAdDisplayedData(
    val adUnitId: String,
    val revenue: Double,
    val networkName: String,
    val creativeId: String?,
)
