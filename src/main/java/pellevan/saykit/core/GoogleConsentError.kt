/*
 * Wraps a UMP FormError as a ConsentError whose string shows that error's code and message.
 */
package pellevan.saykit.core

import com.google.android.ump.FormError

internal data class GoogleConsentError constructor (
    val error: FormError
) : ConsentError() {
    override fun toString(): String = "GoogleConsentError(code=${error.errorCode}, message=${error.message})"
}
