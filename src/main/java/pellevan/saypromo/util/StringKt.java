/*
 * Normalizes a string coming from JavaScript by trimming it and turning null, blank, "undefined"
 * and "null" (in any letter case) into null. For example, " Undefined " gives null and " abc "
 * gives "abc".
 */
package pellevan.saypromo.util;

import kotlin.text.StringsKt;

public abstract class StringKt {
    public static final String nullIfJsUndefined(String value) {
        CharSequence trimmedChars;
        String trimmed;
        if (value != null) {
            trimmedChars = StringsKt.trim((CharSequence) value);
            trimmed = trimmedChars.toString();
        } else {
            trimmed = null;
        }
        // A blank input trims to length 0 and falls through to null, the same as a missing value.
        if (trimmed != null && trimmed.length() != 0) {
            if (StringsKt.equals(trimmed, "undefined", true)) {
                return null;
            }
            if (StringsKt.equals(trimmed, "null", true)) {
                return null;
            }
            return trimmed;
        }
        return null;
    }
}
