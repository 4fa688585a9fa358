/*
 * Describes the processor from text files under SoC paths and from the JVM's core count. Vendor
 * and name are read once at construction. Core counts and frequency ranges are read again on every
 * call, one file per core, through readSysFile, which turns any failure into null.
 */
package pellevan.shared.platform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okio.BufferedSource;
import okio.Okio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

import pellevan.shared.util.StringKt;

public final class ProcessorInfo implements SystemInfo.Processor {

    public final String vendor;
    public final String name;

    public ProcessorInfo() {
        String vendor = readSysFile("sys/devices/soc0/vendor");
        if (vendor == null) { this.vendor = StringKt.emptyString(); }
        else { this.vendor = vendor; }

        String family = readSysFile("sys/devices/soc0/family");
        if (family == null) { family = StringKt.emptyString(); }
        String soc = readSysFile("sys/devices/soc0/machine");
        if (soc == null) { soc = StringKt.emptyString(); }
        // Missing parts become empty before the join, and trim removes the leftover space. So
        // family "X" with no machine gives "X", and neither part gives an empty name.
        this.name = (family+" "+soc).trim();
    }

    @Override
    public @NonNull String getVendor() {
        return this.vendor;
    }

    @Override
    public @NonNull String getName() {
        return this.name;
    }

    @Override
    public int getCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static long coreMinFrequency(int core) {
        String value = readSysFile("sys/devices/system/cpu/cpu"+core+"/cpufreq/cpuinfo_min_freq");
        if (value == null) { return 0; }
        try {
            // The file value is divided by 1000, so 1800000 becomes 1800. An unreadable or
            // non-numeric value gives 0.
            return Long.parseLong(value) / 1000;
        } catch (Throwable ignored) {}
        return 0;
    }

    @Override
    public long getFrequencyMin() {
        List<Long> freqs = new ArrayList<>();
        for (int i=0, cnt=Runtime.getRuntime().availableProcessors(); i<cnt; i++) {
            freqs.add(coreMinFrequency(i));
        }
        // availableProcessors is at least 1, so the list is never empty and minOrThrow does not
        // throw. A core whose value could not be read contributes 0 and so pulls the minimum down
        // to 0.
        return ((Number) CollectionsKt.minOrThrow(freqs)).longValue();
    }

    public static long coreMaxFrequency(int core) {
        String value = readSysFile("sys/devices/system/cpu/cpu"+core+"/cpufreq/cpuinfo_max_freq");
        if (value == null) { return 0; }
        try {
            return Long.parseLong(value) / 1000;
        } catch (Throwable ignored) {}
        return 0;
    }

    @Override
    public long getFrequencyMax() {
        List<Long> freqs = new ArrayList<>();
        for (int i=0, cnt=Runtime.getRuntime().availableProcessors(); i<cnt; i++) {
            freqs.add(coreMaxFrequency(i));
        }
        // Failed cores count as 0, so they lower the maximum only when every core fails.
        return ((Number) CollectionsKt.maxOrThrow(freqs)).longValue();
    }

    public static @Nullable String readSysFile(String fileName) {
        try (BufferedSource source = Okio.buffer(Okio.source(new File(fileName)))) {
            // Returns null on any error, including a missing file, and for blank content;
            // otherwise it returns the trimmed text.
            return StringKt.trimOrNullIfBlank(source.readString(Charsets.UTF_8));
        } catch (Throwable ignored) { return null; }
    }
}
