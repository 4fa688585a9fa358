/*
 * Device categories, each with the integer code written as "device_type" in serialized device
 * info.
 */
package pellevan.shared.catalogue;

public enum DeviceType {
    Phone(1),
    Tablet(2),
    Other(3);

    public final int code;

    DeviceType(int code) {
        this.code = code;
    }
}
