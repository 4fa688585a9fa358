package pellevan.saykit.core

import kotlinx.coroutines.suspendCancellableCoroutine

class FirebaseLinkFetcher(
    private val owner: CoroutineContextHolder,
    private val dynamicLink: String,
) {
    suspend fun fetch(): Any {
        // The provider is prepared once and cached on the owner
        val dynamicLinks = owner.subscription ?: if (owner.isRestricted) {
            // Only reached when nothing is cached and the owner is restricted; bridges the task's
            // listeners into a suspend call.
            suspendCancellableCoroutine<l7.c_2.c_3> { continuation ->
                l7.a_2.a(owner.delegate.context)
                    .a(
                        l7.c_2.a_2
                            .c()
                            .b("000000000000".toLong())
                            .a()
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
            // With no cached provider and no restriction, fails before any request.
            throw IllegalArgumentException("Debug9: missing configuration")
        }

        // Each call builds a fresh request for this link and resumes with its result or exception.
        return suspendCancellableCoroutine<Any> { continuation ->
            val request = l7.c_2.d_2.a().b(dynamicLink).a()

            dynamicLinks
                .a(request)
                .addOnSuccessListener { resultAction ->
                    continuation.resumeWith(Result.success(resultAction))
                }
                .addOnFailureListener { exception ->
                    continuation.resumeWith(Result.failure(exception))
                }
        }
    }
}
