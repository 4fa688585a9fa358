/*
 * Decides whether any ad name matches any candidate string, where a match means one string starts
 * with the other, ignoring case.
 */
package pellevan.saykit.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.text.StringsKt;

public abstract class ProductMatcher {
    public static final boolean matchesAny(MediationType mediationType, List list, List list2, ConfigFlag configFlag) {
        // A null or empty candidate list gives false before the ad list is read.
        if (list2 == null || list2.isEmpty()) {
            return false;
        }
        // When the flag is present and enabled, ads of the given mediation type are excluded
        // before matching.
        if (configFlag != null && configFlag.enabled) {
            ArrayList arrayList = new ArrayList();
            for (Object obj : list) {
                if (((AdInfo) obj).ad.getMediationType() != mediationType) {
                    arrayList.add(obj);
                }
            }
            list = arrayList;
        }
        if (list.isEmpty()) {
            return false;
        }
        if (list.isEmpty()) {
            return false;
        }
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            String name = ((AdInfo) iterator.next()).ad.getName();
            if (list2.isEmpty()) {
                continue;
            } else {
                Iterator iterator2 = list2.iterator();
                while (true) {
                    if (!iterator2.hasNext()) {
                        break;
                    }
                    String candidate = (String) iterator2.next();
                    // Matching works in both directions. For example, ad name "AdMobBanner"
                    // matches candidate "admob", and ad name "AdMob" matches candidate
                    // "AdMobBanner".
                    if (!StringsKt.startsWith(name, candidate, true)) {
                        if (!StringsKt.startsWith(candidate, name, true)) {
                            continue;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
