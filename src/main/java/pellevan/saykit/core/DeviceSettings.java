package pellevan.saykit.core;

/**
 * The device settings the dependency containers hand out (AppServices7.getDeviceSettings).
 */
public interface DeviceSettings {
}
