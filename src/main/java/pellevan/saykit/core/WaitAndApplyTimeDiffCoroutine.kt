package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.Continuation
import kotlin.time.Duration

/**
 * The install referrer lookup of InstallReferrerManager.initialize: waits for the Play Store's
 * answer, hands it to processResult with the time it took since start, then marks the lookup as
 * loaded.
 */
class WaitAndApplyTimeDiffCoroutine(
    val owner: InstallReferrerManager,
    val loaded: MutableStateFlow<Boolean>,
    val start: Duration,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = InstallReferrerFetcher(object : ApplicationContextSource {
            override fun getContext() = ServiceLocator.context.value
        }).fetchInstallReferrer()
        owner.processResult(result, owner.getTimeDiffer().getDiff(start))
        loaded.value = true
    }
}
