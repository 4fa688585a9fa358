/*
 * Resolves a localization key to display text. A default or translated entry yields its text, and
 * a missing entry yields the key itself.
 */
package pellevan.saykit.core;

import kotlin.NoWhenBranchMatchedException;
import pellevan.saykit.SayKitLocalization;

public interface LocalizedTextResolver {
    static String resolveText(LocalizedTextResolver localizedTextResolver, String str) {
        // The cast requires the resolver to be a LocalizationManager, and only the key is passed,
        // with every other lookup argument null.
        SayKitLocalization localization = ((LocalizationManager) localizedTextResolver).getLocalization(str, null, null, null, null, null);
        if (localization instanceof SayKitLocalization.Default) {
            return ((SayKitLocalization.Default) localization).getText();
        }
        if (localization instanceof SayKitLocalization.NotFound) {
            return ((SayKitLocalization.NotFound) localization).getKey();
        }
        if (localization instanceof SayKitLocalization.Translated) {
            return ((SayKitLocalization.Translated) localization).getText();
        }
        // Any other SayKitLocalization subtype throws NoWhenBranchMatchedException.
        throw new NoWhenBranchMatchedException();
    }
}
