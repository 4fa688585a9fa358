package ads.player;

import java.util.List;

public abstract class ListUtils {

    public static List asList(Object first, Object second, Object third, Object fourth) {
        // Places the four arguments, in the given order, into one array for this call.
        return List.of(first, second, third, fourth);
    }
}
