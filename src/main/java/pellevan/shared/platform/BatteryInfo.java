/*
 * Reports the battery's charge level and charging state, each read fresh from Android system
 * services on every call through the context of the shared SystemInfoImpl.
 */
package pellevan.shared.platform;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.annotation.NonNull;

public final class BatteryInfo implements SystemInfo.Battery {

    public final SystemInfoImpl systemInfo;

    public BatteryInfo(SystemInfoImpl systemInfo) {
        this.systemInfo = systemInfo;
    }

    @Override
    public int getLevel() {
        BatteryManager batteryManager = (BatteryManager) systemInfo.getContext().getSystemService(Context.BATTERY_SERVICE);
        int level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // A capacity below 1, meaning zero or a negative value from an unsupported property, is
        // reported as -1, so a real 0% reading also comes back as -1.
        return level < 1 ? -1 : level;
    }

    @Override
    public @NonNull
    String getStatus() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver registers nothing and only returns the last sticky battery
        // broadcast, which is null if none has been sent yet.
        Intent batteryStatus = systemInfo.getContext().registerReceiver(null, ifilter);
        if (batteryStatus == null) {
            return "Unknown";
        }
        int status =  batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);

        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING: return "Charging";
            case BatteryManager.BATTERY_STATUS_DISCHARGING: return "Discharging";
            case BatteryManager.BATTERY_STATUS_FULL: return "Full";
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING: return "NotCharging";
            default: return "Unknown";
        }
    }
}
