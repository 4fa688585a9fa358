/*
 * Suspends the calling coroutine until the Mobile Ads SDK reports that initialization is done.
 * AdsInitListener receives the continuation and decides the value it resumes with. Cancelling the
 * caller ends the wait but does nothing to the initialize call already made.
 */
package pellevan.saykit.core

import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal class MobileAdsInitLambda(val owner: AdmobInitializer) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val owner = this.owner
        return suspendCancellableCoroutine<Any?> { continuation ->
            MobileAds.initialize(owner.host.getContext(), AdsInitListener(continuation))
        }
    }
}
