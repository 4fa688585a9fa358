/*
 * Converts between ConfirmationStatus values and their integer codes, with null standing for no
 * value in both directions.
 */
package pellevan.saykit.core;

import java.util.Iterator;

public final class EnumLookup {
    public static ConfirmationStatus findById(Integer num) {
        Object obj;
        Iterator it = ConfirmationStatus.entries.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            int code = ((ConfirmationStatus) obj).code;
            // A null id never matches, so the scan runs out and returns null; with duplicate codes
            // the first entry wins.
            if (num != null && code == num.intValue()) {
                break;
            }
        }
        return (ConfirmationStatus) obj;
    }

    public static Integer toId(ConfirmationStatus status) {
        if (status != null) {
            return Integer.valueOf(status.code);
        }
        return null;
    }
}
