package pellevan.saykit.core;

/**
 * The device's identity the attribution SDK gets as its external device id (DeviceIdentityImpl).
 */
public interface DeviceIdentity {
}
