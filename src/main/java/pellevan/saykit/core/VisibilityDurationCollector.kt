/*
 * Accumulates visible time on owner: a visible event sets startMark and clears consentDenied, a
 * hidden one adds elapsed time to lastMark and sets consentDenied; repeats of the same state and
 * events before started are ignored.
 */
package pellevan.saykit.core

internal class VisibilityDurationCollector(
    private val owner: ConsentAwareTimer,
) {
    suspend fun emit(visible: Boolean) {
        if (!owner.started) return
        val consentDenied = owner.consentDenied
        if (visible) {
            if (!consentDenied) return
            if (!owner.started) return
            owner.startMark = owner.services.currentDuration.value
            owner.consentDenied = false
        } else {
            if (consentDenied) return
            if (!owner.started) return
            val now = owner.services.currentDuration.value
            // For example, startMark 1000 and now 1500 add 500 to lastMark.
            owner.lastMark += now - owner.startMark
            owner.consentDenied = true
        }
    }
}
