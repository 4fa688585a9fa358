package pellevan.saykit.core

import kotlin.time.Duration
import pellevan.shared.platform.CurrentDuration

/**
 * The time now, as the managers read it ("currentDuration.value").
 */
internal val CurrentDuration.value: Duration get() = getValue()
