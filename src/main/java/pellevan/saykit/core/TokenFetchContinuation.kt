/*
 * Reads the owner's source fully as a string; null when there is no source or reading fails.
 */
package pellevan.saykit.core

import java.util.concurrent.CancellationException

class TokenFetchContinuation(private val owner: TokenSourceHolder) {
    suspend fun run(): String? {
        val source = owner.source ?: return null
        return try {
            SourceReader.readAllString(source)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
    }
}
