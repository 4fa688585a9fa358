/*
 * Exposes the GPU name and vendor by returning two cached values held in SystemInfoKt, without
 * querying anything itself.
 */
package pellevan.shared.platform;

import androidx.annotation.NonNull;

public final class GpuInfo implements SystemInfo.Gpu {

    @Override
    public @NonNull
    String getName() {
        return SystemInfoKt.getCachedValue();
    }

    @Override
    public @NonNull
    String getVendor() {
        return SystemInfoKt.getCachedOther();
    }
}
