package pellevan.saykit.core;

/**
 * The device ids the dependency containers hand out (AppDependencies6.getDeviceIds).
 */
public interface DeviceIds {
}
