package pellevan.saykit.core;

/**
 * The device state the dependency containers hand out (AppDependencies6.getDeviceState).
 */
public interface DeviceState {
}
