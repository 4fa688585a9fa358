/*
 * Trims the given uid, logs the set call, and stores the result in the analytics settings.
 */
package pellevan.saykit.core

import pellevan.shared.util.trimOrNullIfBlank

class SetFirebaseUidAction(
    private val uid: String
) {
    fun run() {
        val firebaseUid = ServiceLocator.firebaseUID.value
        val trimmedUid = uid.trimOrNullIfBlank

        firebaseUid.logFirebaseUid("set", trimmedUid)

        // If the scope provider is not SayKitAnalyticsSettings, this cast throws
        // ClassCastException.
        val storedUid = firebaseUid.delegate.scopeProvider as SayKitAnalyticsSettings

        // Writes only when the value changes.
        if (trimmedUid != storedUid.firebaseUID) {
            storedUid.firebaseUID = trimmedUid
        }
    }
}
