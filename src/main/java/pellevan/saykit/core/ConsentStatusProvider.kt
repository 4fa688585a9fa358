/*
 * Probes for a match once and keeps the answer on the HookDetector. The first call tries
 * primaryMatch and then fallbackMatch and stores a ConsentStatusHolder; later calls return that
 * stored holder.
 */
package pellevan.saykit.core

class ConsentStatusProvider(private val value: HookDetector) : suspend () -> ConsentStatusHolder {
    override suspend operator fun invoke(): ConsentStatusHolder {
        if (value.result == null) {
            // Any failure while probing counts as "nothing found".
            val match = runCatching {
                HookDetector.primaryMatch() ?: HookDetector.fallbackMatch()
            }.getOrNull()
            // A matched pair (x, y) becomes ConsentStatusHolder(true, x, y); no match, or a failed
            // probe, becomes (false, null, null).
            value.result = ConsentStatusHolder(match != null, match?.first, match?.second)
        }
        return value.result!!
    }
}
