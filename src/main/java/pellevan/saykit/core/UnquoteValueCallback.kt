/*
 * Resumes a coroutine with the string from a WebView callback, with its surrounding double quotes
 * removed, or with null when the string is blank, null, or not quoted.
 */
package pellevan.saykit.core

import android.webkit.ValueCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import pellevan.saykit.feature.offerwall.OfferwallActivity
import pellevan.shared.util.trimOrNullIfBlank

class UnquoteValueCallback(
    activity: OfferwallActivity,
    private val cont: CancellableContinuation<String?>
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        val unquoted = value.trimOrNullIfBlank
            ?.takeUnless {
                // Example: "abc" gives abc, while "", "null" and unquoted abc give null.
                it == "null" ||
                    it == "\"\"" ||
                    it.length <= 2 ||
                    !it.startsWith("\"") ||
                    !it.endsWith("\"")
            }
            ?.let { it.substring(1, it.length - 1) }
        // Resumes only while the continuation is active, because resuming a completed one throws.
        if (cont.isActive) {
            cont.resume(unquoted)
        }
    }
}
