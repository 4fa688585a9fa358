/*
 * Runs the Play in-app review flow. It first asks the review manager for a ReviewInfo, then waits
 * for the current activity and launches the flow with both. Each Play task becomes a suspending
 * call that resumes on success or throws the task's exception on failure, so a failure in either
 * step ends launchReview with that exception.
 */
package pellevan.saykit.core

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class InAppReview(
    appComponents: DependencyContainer,
) : ReviewLauncher, InAppReviewDependencies by appComponents {

    suspend fun launchReview(): ReviewLaunched {
        val manager = ReviewManagerFactory.create(getContext())
        val reviewInfo = suspendCancellableCoroutine<ReviewInfo> { continuation ->
            val reviewInfoRequest = manager.requestReviewFlow()
            reviewInfoRequest.addOnFailureListener { continuation.resumeWithException(it) }
            reviewInfoRequest.addOnSuccessListener { continuation.resume(it) }
        }

        // The activity is awaited only after the review info arrives, since launching needs both.
        val host = awaitActivity(getActivityProvider().currentActivity)
        suspendCancellableCoroutine<Unit> { continuation ->
            val launcher = manager.launchReviewFlow(host, reviewInfo)
            launcher.addOnFailureListener { continuation.resumeWithException(it) }
            launcher.addOnSuccessListener { continuation.resume(Unit) }
        }
        return ReviewLaunched()
    }
}
