package pellevan.saykit.core

import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration

/**
 * What the load controller's show rules count: when the controller started (the interval rule's
 * start while no ad has been shown) and, per ad unit, the count its network's cap (skip times) is
 * compared with.
 */
internal class LoadStats(val dependencies: AdLoadDependencies) {
    var startTime: Duration = Duration.ZERO

    val counts = ConcurrentHashMap<String, Int>()
}
