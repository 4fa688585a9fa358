/*
 * Tracks, for each host, when it was last checked and any running check job.
 */
package pellevan.saykit.core

import kotlin.time.Duration
import kotlinx.coroutines.Job

data class HostState(
    val host: String,
    val lastCheckTime: Duration,
    val checkJob: Job?
) {
    constructor(host: String) : this(host, Duration.ZERO, null)
}
