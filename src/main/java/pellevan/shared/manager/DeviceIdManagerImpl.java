/*
 * Supplies a process-wide device ID, computed lazily as the MD5 hash of the Settings "android_id"
 * value and cached in shared state. getValue and setValue synchronize on the same lock, so a value
 * set earlier is returned unchanged and the hash is computed at most once while the cache is
 * non-null.
 */
package pellevan.shared.manager;

import kotlin.Unit;

import pellevan.shared.common.Md5Generator;
import pellevan.shared.platform.SettingsProperty;
import pellevan.shared.util.StringKt;

public final class DeviceIdManagerImpl implements DeviceIdManager, DeviceIdManager.Dependencies {
    public final DeviceIdManager.Dependencies dependencies;

    public DeviceIdManagerImpl(DeviceIdManager.Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final Md5Generator getMd5Generator() {
        return dependencies.getMd5Generator();
    }

    @Override
    public final SettingsProperty getSettingsProperty() {
        return dependencies.getSettingsProperty();
    }

    @Override
    public final String getValue() {
        String deviceId;
        synchronized (DeviceIdManagerKt.getLock()) {
            deviceId = DeviceIdManagerKt.getDeviceId();
            // Only a null cache triggers computation; an empty string, stored when the ID is
            // missing or hashing fails, is cached and not retried.
            if (deviceId == null) {
                String androidId = dependencies.getSettingsProperty().get("android_id");
                if (androidId == null) {
                    deviceId = StringKt.emptyString();
                } else {
                    try {
                        // Any throwable from the generator also leaves an empty ID in the cache.
                        deviceId = dependencies.getMd5Generator().generate(androidId);
                    } catch (Throwable e) {
                        deviceId = StringKt.emptyString();
                    }
                }
                DeviceIdManagerKt.setDeviceId(deviceId);
            }
        }
        return deviceId;
    }

    @Override
    public final void setValue(String value) {
        synchronized (DeviceIdManagerKt.getLock()) {
            // Setting null clears the cache, so the next getValue recomputes the ID.
            DeviceIdManagerKt.setDeviceId(value);
            Unit unit = Unit.INSTANCE;
        }
    }
}
