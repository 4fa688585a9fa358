package pellevan.saykit.core

import pellevan.saykit.SayKit
import pellevan.shared.util.trimOrNullIfBlank

class SetFirebaseUidAction(
    private val uid: String
) {
    fun run() {
        val firebaseUid = SayKit.firebaseUID
        val trimmedUid = uid.trimOrNullIfBlank

        firebaseUid.logFirebaseUid("set", trimmedUid)

        val storedUid = firebaseUid.delegate.session.firebaseUidStore

        // Writes only on change; blank input becomes null and clears the stored uid.
        if (trimmedUid != storedUid.value) {
            storedUid.setValue(trimmedUid)
        }
    }
}
