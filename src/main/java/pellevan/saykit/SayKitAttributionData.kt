/*
 * Attribution result that pairs a status with campaign and creative text, all non-null.
 */
package pellevan.saykit

class SayKitAttributionData(
    val status: SayKitAttributionStatus,
    val campaign: String,
    val creative: String,
)
