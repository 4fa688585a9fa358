/*
 * Central SystemInfo implementation that builds one helper per hardware area and hands itself to
 * the helpers that need a Context, so they all read through the same dependencies. Battery,
 * connection and device helpers reach the context via getContext. RAM, screen and storage are
 * computed anew on each calculate call. Storage reuses the external files directories, fetched
 * lazily once, to locate the emulated and removable volumes.
 */
package pellevan.shared.platform;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import pellevan.shared.common.CurrentDateTime;

public final class SystemInfoImpl implements SystemInfo, SystemInfo.Dependencies {

    public final SystemInfo.Dependencies dependencies;

    public final BatteryInfo battery;
    public final ConnectionInfo connection;
    public final DeviceInfo2 device;
    public final GpuInfo gpu;
    public final ProcessorInfo processor;

    public final Lazy externalDirs;

    public SystemInfoImpl(@NonNull SystemInfo.Dependencies dependencies) {
        // The dependencies must be set before the helpers are built, because DeviceInfo2's
        // constructor already calls getContext on this object and would hit a null field
        // otherwise.
        this.dependencies = dependencies;

        this.battery = new BatteryInfo(this);
        this.connection = new ConnectionInfo(this);
        this.device = new DeviceInfo2(this);
        this.gpu = new GpuInfo();
        // ProcessorInfo reads its SoC files here, so this file I/O happens once, during
        // construction.
        this.processor = new ProcessorInfo();
        // Computed on the first calculateStorage call and reused after that. A null array is
        // replaced with an empty one, so the loop in calculateStorage needs no null check.
        this.externalDirs = LazyKt.lazy(() -> {
            File[] dirs = this.dependencies.getContext().getExternalFilesDirs(null);
            return dirs == null ? new File[0] : dirs;
        });
    }

    @Override
    public @NonNull
    Context getContext() {
        return dependencies.getContext();
    }

    @Override
    public @NonNull
    CurrentDateTime getCurrentDateTime() {
        return dependencies.getCurrentDateTime();
    }

    @Override
    public @NonNull Battery getBattery() {
        return this.battery;
    }

    @Override
    public @NonNull Connection getConnection() {
        return this.connection;
    }

    @Override
    public @NonNull Device getDevice() {
        return this.device;
    }

    @Override
    public @NonNull Gpu getGpu() {
        return this.gpu;
    }

    @Override
    public @NonNull Processor getProcessor() {
        return this.processor;
    }

    @Override
    public @NonNull Ram calculateRam() {
        ActivityManager activityManager = (ActivityManager) dependencies.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Each call fills a fresh MemoryInfo, so the result is a snapshot taken at call time.
        return new RamInfo(memoryInfo);
    }

    @Override
    public @NonNull Screen calculateScreen() {
        WindowManager windowManager = (WindowManager) dependencies.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics gives the full display size including system bars, not only the area left
        // to the app.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return new ScreenInfo(displayMetrics);
    }

    @Override
    public @NonNull Storage calculateStorage() {
        List<File> publicDirs = new ArrayList<>();
        // Entries may be null for volumes that are not currently available, and those entries are
        // dropped here.
        for (File dir: (File[]) externalDirs.getValue()) {
            // Walk four levels up from the app's files dir to the storage volume root.
            {
                File f = null;
                do {
                    if (dir == null) break;
                    File t1 = dir.getParentFile();
                    if (t1 == null) break;
                    File t2 = t1.getParentFile();
                    if (t2 == null) break;
                    File t3 = t2.getParentFile();
                    if (t3 == null) break;
                    File t4 = t3.getParentFile();
                    // t4 may itself be null, which also leaves the entry out. For example,
                    // "/storage/emulated/0/Android/data/<package>/files" climbs to
                    // "/storage/emulated/0".
                    f = t4;
                } while (false);
                if (f != null) {
                    dir = f;
                } else {
                    dir = null;
                }
            }
            if (dir != null) {
                publicDirs.add(dir);
            }
        }

        StatFs storage = null;
        StatFs removableStorage = null;
        {
            Object o = null;
            // The first emulated volume becomes the main storage. If none is found, it stays null.
            for (File p : publicDirs) {
                if (Environment.isExternalStorageEmulated(p)) {
                    o = p;
                    break;
                }
            }
            File ep = (File) o;
            if (ep != null) {
                storage = new StatFs(ep.getAbsolutePath());
            }
        }
        {
            Object o = null;
            // Likewise, the first removable volume becomes removableStorage, or null when none is
            // present.
            for (File p : publicDirs) {
                if (Environment.isExternalStorageRemovable(p)) {
                    o = p;
                    break;
                }
            }
            File rp = (File) o;

            if (rp != null) {
                removableStorage = new StatFs(rp.getAbsolutePath());
            }
        }
        // Either statistic may be null when StorageInfo receives it.
        return new StorageInfo(storage, removableStorage);
    }
}
