package pellevan.saykit.core;

import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class ListUtils {
    // joins both lists; when one of them is null, the other one is returned
    public static final List concat(List list, List list2) {
        // When both lists are null, null is returned.
        if (list == null || list2 == null) {
            return list2 == null ? list : list2;
        }
        return CollectionsKt.plus(list, list2);
    }
}
