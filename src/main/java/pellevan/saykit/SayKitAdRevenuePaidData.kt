/*
 * Values for one paid ad revenue event; instances compare by identity, not by field values.
 */
package pellevan.saykit

class SayKitAdRevenuePaidData(
    val adUnitId: String,
    val revenue: Double,
    val networkPlacement: String,
)
