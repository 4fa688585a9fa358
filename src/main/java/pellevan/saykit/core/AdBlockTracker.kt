package pellevan.saykit.core

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Reports the failures of the ad-block checks to analytics as sk_exception, once per check
 * (LogAdBlockExceptionAction); later failures of a check already reported are dropped.
 */
class AdBlockTracker(val services: Services) {
    interface Services {
        val eventLogger: AdEventTracker
        val coroutineScope: CoroutineScope
    }

    /** The checks already reported. */
    val reported = MutableStateFlow<MutableMap<DnsMode, Boolean>>(ConcurrentHashMap())

    fun report(source: DnsMode, error: Throwable) {
        services.coroutineScope.launch {
            LogAdBlockExceptionAction(this@AdBlockTracker, source, error)()
        }
    }
}
