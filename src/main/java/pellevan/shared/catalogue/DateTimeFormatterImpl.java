package pellevan.shared.catalogue;

import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.TemporalAccessor;

import Le.b_2;
import Le.d_2;
import Le.e_2;

import oe.n_2;
import oe.o_2;

import pellevan.shared.common.DateTimeFormatter;

public final class DateTimeFormatterImpl implements DateTimeFormatter {
    public final n_2 formatter = o_2.a(() -> createFormatter(this));
    public final n_2 formatterWithTimezone = o_2.a(() -> createFormatterWithTimezone(this));

    /**
     * XXX prints the offset as, for example, +03:00, and prints Z for a zero offset.
     */
    public static final java.time.format.DateTimeFormatter createFormatterWithTimezone(DateTimeFormatterImpl impl) {
        impl.getClass();
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss XXX").withZone(ZoneId.systemDefault());
    }

    public static final java.time.format.DateTimeFormatter createFormatter(DateTimeFormatterImpl impl) {
        impl.getClass();
        // No offset in this pattern, so output is local wall time in the system default zone.
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    }

    @Override
    public final String format_LRDsOJo(long millis) {
        return ((java.time.format.DateTimeFormatter) formatter.getValue()).format(Instant.ofEpochMilli(b_2.t(millis)));
    }

    @Override
    public final String formatWithTimezone_LRDsOJo(long millis) {
        return ((java.time.format.DateTimeFormatter) formatterWithTimezone.getValue()).format(Instant.ofEpochMilli(b_2.t(millis)));
    }

    /**
     * Parsing works only because withZone supplies the zone that the text lacks. Text must match
     * yyyy-MM-dd HH:mm:ss exactly, or java.time throws. The result has whole-second precision.
     */
    @Override
    public final long parseDateTime_5sfh64U(String text) {
        TemporalAccessor accessor = ((java.time.format.DateTimeFormatter) formatter.getValue()).parse(text);
        b_2.a_2 duration = b_2.c;
        return d_2.D(Instant.from(accessor).getEpochSecond(), e_2.SECONDS);
    }
}
