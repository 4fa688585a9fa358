package pellevan.shared.catalogue

import java.time.Instant
import java.time.ZoneId
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.TimeSnapshot

class SystemCurrentDuration : CurrentDuration {
    override fun getSnapshot(): TimeSnapshot {
        val id = ZoneId.systemDefault()
        val instant = Instant.now()
        // The offset is taken at this very instant, so daylight-saving shifts are reflected.
        val offset = id.rules.getOffset(instant)
        val millis = instant.toEpochMilli().milliseconds
        val offsetMillis = offset.totalSeconds.seconds
        // Time and offset both come from the same Instant, so the snapshot is consistent.
        return TimeSnapshot(millis, offsetMillis)
    }

    override fun getValue(): Duration {
        return System.currentTimeMillis().milliseconds
    }
}
