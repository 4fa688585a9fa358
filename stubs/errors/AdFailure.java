// Stand-in for the ad SDK's ad failure (not on any registry): what failed, the network's code and
// message.
package errors;

public final class AdFailure {
    public static final int LOAD_FAILED = 1;
    public static final int SHOW_FAILED = 2;
    public static final int INTERNAL = 3;

    private final int type;
    private final int code;
    private final String message;

    public AdFailure(int type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    public static AdFailure internal(String message) {
        return new AdFailure(INTERNAL, 0, message);
    }

    @Override
    public String toString() {
        return "AdFailure{type=" + type + ", code=" + code + ", message=" + message + "}";
    }
}
