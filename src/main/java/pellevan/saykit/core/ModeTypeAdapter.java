package pellevan.saykit.core;

import java.lang.reflect.Type;

/**
 * Maps Mode subclasses to and from the JSON strings "always", "off" and "skip".
 */
public final class ModeTypeAdapter implements com.google.gson.p_2, com.google.gson.g_2 {
    @Override
    public final com.google.gson.h_2 serialize(Object obj, Type type, com.google.gson.o_2 context) {
        Mode mode = (Mode) obj;
        if (mode instanceof AlwaysMode) {
            return new com.google.gson.n_2("always");
        }
        if (mode instanceof OffMode) {
            return new com.google.gson.n_2("off");
        }
        if (mode instanceof SkipMode) {
            return new com.google.gson.n_2("skip");
        }
        // Any other Mode subclass makes serialize throw.
        throw new oe.s_2();
    }

    @Override
    public final Object deserialize(com.google.gson.h_2 json, Type type, com.google.gson.f_2 context) {
        String value = json.j();
        if (value != null) {
            int hashCode = value.hashCode();
            // Dispatches on the string's hashCode and then confirms with equals; any other string,
            // or null, deserializes to null.
            if (hashCode != -1414557169) {
                if (hashCode != 109935) {
                    if (hashCode == 3532159 && value.equals("skip")) {
                        return new SkipMode();
                    }
                } else if (value.equals("off")) {
                    return new OffMode();
                }
            } else if (value.equals("always")) {
                return new AlwaysMode();
            }
        }
        return null;
    }
}
