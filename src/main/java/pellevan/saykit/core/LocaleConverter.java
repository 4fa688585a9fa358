/*
 * Builds LanguageData from a Locale, lowercasing with Locale.ROOT so the output does not depend on
 * the device's default locale.
 */
package pellevan.saykit.core;

import java.util.Locale;
import kotlin.text.StringsKt;

public abstract class LocaleConverter {

    /**
     * Converts a Java Locale to lower-cased language metadata.
     * A blank script or country becomes null.
     */
    public static final LanguageData toLocaleInfo(Locale locale) {
        // For example, zh-Hant-TW gives language zh, script hant and country tw, and en gives en,
        // null and null.
        String language = locale.getLanguage().toLowerCase(Locale.ROOT);
        String script = locale.getScript();
        if (StringsKt.isBlank(script)) {
            script = null;
        }
        String scriptVal = script != null ? script.toLowerCase(Locale.ROOT) : null;
        String country = locale.getCountry();
        if (StringsKt.isBlank(country)) {
            country = null;
        }
        String countryVal = country != null ? country.toLowerCase(Locale.ROOT) : null;
        return new LanguageData(language, scriptVal, countryVal);
    }
}
