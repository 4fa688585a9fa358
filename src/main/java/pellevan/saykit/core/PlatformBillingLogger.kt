/*
 * Writes one log line under the PlatformBillingValidator category, using the tag as the method
 * name and prefixing the result with "result : ".
 */
package pellevan.saykit.core

internal class PlatformBillingLogger(
    private val owner: PlatformBillingValidator,
    private val tag: String,
    private val result: String
) {
    suspend fun log() {
        LogUtil.log(
            logger = owner.delegate.getLogger,
            category = "PlatformBillingValidator",
            method = tag,
            message = "result : $result"
        )
    }
}
