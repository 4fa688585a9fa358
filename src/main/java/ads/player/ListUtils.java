package ads.player;

import java.util.List;

public abstract class ListUtils {

    public static List asList(Object first, Object second, Object third, Object fourth) {
        // Places the four arguments, in the given order, into one immutable list (nulls are refused).
        return List.of(first, second, third, fourth);
    }
}
