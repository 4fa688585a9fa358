package pellevan.saypromo.util;

import text.StringExtensions;

public abstract class StringKt {
    /**
     * Trims the value and maps null, blank, "undefined" and "null" (any case) to null. For
     * example, " Undefined " gives null and " ab " gives "ab".
     */
    public static final String nullIfJsUndefined(String value) {
        CharSequence trimmedChars;
        String trimmed;
        if (value != null) {
            trimmedChars = StringExtensions.trim(value);
            trimmed = trimmedChars.toString();
        } else {
            trimmed = null;
        }
        if (trimmed != null && trimmed.length() != 0) {
            if (StringExtensions.equals(trimmed, "undefined", true)) {
                return null;
            }
            if (StringExtensions.equals(trimmed, "null", true)) {
                return null;
            }
            return trimmed;
        }
        return null;
    }
}
