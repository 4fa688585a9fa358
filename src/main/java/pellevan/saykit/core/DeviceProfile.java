package pellevan.saykit.core;

/**
 * The device profile the dependency containers hand out (CoreDependencies.getDeviceProfile).
 */
public interface DeviceProfile {
}
