/*
 * Values for one shown ad; creativeId may be null, and instances compare by identity.
 */
package pellevan.saykit

class SayKitAdShownData(
    val time: String,
    val networkName: String,
    val creativeId: String?,
)
