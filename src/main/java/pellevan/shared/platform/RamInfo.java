package pellevan.shared.platform;

import android.app.ActivityManager;

/**
 * Memory figures in bytes, as ActivityManager reported them when this object was made.
 */
public final class RamInfo implements SystemInfo.Ram {
    public final ActivityManager.MemoryInfo memoryInfo;

    public RamInfo(ActivityManager.MemoryInfo memoryInfo) {
        this.memoryInfo = memoryInfo;
    }

    @Override
    public long getTotal() {
        return memoryInfo.totalMem;
    }

    @Override
    public long getFree() {
        return memoryInfo.availMem;
    }
}
