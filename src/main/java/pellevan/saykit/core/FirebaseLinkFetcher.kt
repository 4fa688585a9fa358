/*
 * Gets a Play Integrity standard token whose request hash is the given link string, as a
 * suspending function run on a coroutine scope. The token provider comes from the owner's
 * subscription field. When that field is empty, a provider is prepared only if the owner is
 * restricted, then stored back for later calls. Each Play task resumes the waiting coroutine from
 * its success or failure listener, so a failed task is rethrown to the caller as an exception.
 */
package pellevan.saykit.core

import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.StandardIntegrityManager
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class FirebaseLinkFetcher(
    private val owner: CoroutineContextHolder,
    private val dynamicLink: String,
) : suspend (CoroutineScope) -> Any {
    /** As CoroutineContextHolder.fetch runs it on the work context (the last argument is the decompiled completion). */
    constructor(owner: CoroutineContextHolder, dynamicLink: String, completion: Continuation<*>?) : this(owner, dynamicLink)

    /**
     * The scope argument is ignored; all work goes through fetch.
     */
    override suspend fun invoke(scope: CoroutineScope): Any = fetch()

    suspend fun fetch(): Any {
        // The provider is prepared once and cached on the owner
        val dynamicLinks = owner.subscription ?: if (owner.isRestricted) {
            // The provider is stored only after preparation succeeds, so a failed prepare leaves
            // subscription null and the next call prepares again.
            suspendCancellableCoroutine<StandardIntegrityManager.StandardIntegrityTokenProvider> { continuation ->
                IntegrityManagerFactory.createStandard(owner.delegate.context)
                    .prepareIntegrityToken(
                        StandardIntegrityManager.PrepareIntegrityTokenRequest
                            .builder()
                            .setCloudProjectNumber("000000000000".toLong())
                            .build()
                    )
                    .addOnSuccessListener { resultAction ->
                        continuation.resumeWith(Result.success(resultAction))
                    }
                    .addOnFailureListener { exception ->
                        continuation.resumeWith(Result.failure(exception))
                    }
            }.also { dynamicLinks ->
                owner.subscription = dynamicLinks
            }
        } else {
            // Reached when no provider is cached and the owner is not restricted, so no token
            // request is made.
            throw IllegalArgumentException("Debug9: missing configuration")
        }

        return suspendCancellableCoroutine<Any> { continuation ->
            val request = StandardIntegrityManager.StandardIntegrityTokenRequest.builder().setRequestHash(dynamicLink).build()

            // The caller receives the provider's token object unchanged, typed as Any.
            dynamicLinks
                .request(request)
                .addOnSuccessListener { resultAction ->
                    continuation.resumeWith(Result.success(resultAction))
                }
                .addOnFailureListener { exception ->
                    continuation.resumeWith(Result.failure(exception))
                }
        }
    }
}
