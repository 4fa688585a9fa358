package pellevan.saykit.core

import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.TimeSnapshot

/**
 * The time now with the zone offset, as the start records it ("currentDuration.snapshot").
 */
internal val CurrentDuration.snapshot: TimeSnapshot get() = getSnapshot()
