package pellevan.saykit.core;

/**
 * The device info the dependency containers hand out (AppComponent7.getDeviceInfo).
 */
public interface DeviceInfo {
}
