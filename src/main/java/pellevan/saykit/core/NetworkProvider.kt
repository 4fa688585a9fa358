package pellevan.saykit.core

import android.content.Context

/**
 * What the network monitor works with: the application context (for the connectivity service) and
 * its logger.
 */
internal interface NetworkProvider {
    val appContext: Lazy<Context>
    val logger: Logger
}
