package ads.player;

import androidx.core.graphics.f_2;

import java.util.List;

public abstract class ListUtils {

    public static List asList(Object first, Object second, Object third, Object fourth) {
        // Places the four arguments, in the given order, into one array for this call.
        return f_2.a(new Object[]{first, second, third, fourth});
    }
}
