package pellevan.shared.catalogue;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;

import Le.b_2;
import Le.d_2;
import Le.e_2;

import pellevan.shared.platform.CurrentDuration;
import pellevan.shared.platform.TimeSnapshot;

public final class SystemCurrentDuration implements CurrentDuration {
    @Override
    public final TimeSnapshot getSnapshot() {
        ZoneId id = ZoneId.systemDefault();
        Instant instant = Instant.now();
        // The offset is taken at this very instant, so daylight-saving shifts are reflected.
        ZoneOffset offset = id.getRules().getOffset(instant);
        b_2.a_2 duration = b_2.c;
        long millis = d_2.D(instant.toEpochMilli(), e_2.MILLISECONDS);
        long offsetMillis = d_2.C(offset.getTotalSeconds(), e_2.SECONDS);
        // Time and offset both come from the same Instant, so the snapshot is consistent.
        return new TimeSnapshot(millis, offsetMillis, null);
    }

    @Override
    public final long getValue_UwyO8pc() {
        b_2.a_2 duration = b_2.c;
        return d_2.D(System.currentTimeMillis(), e_2.MILLISECONDS);
    }
}
