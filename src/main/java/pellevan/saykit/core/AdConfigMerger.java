/*
 * Merges context settings so that earlier entries win field by field. Zero configs give null and
 * one config is returned unchanged; otherwise the first is folded with every entry, itself
 * included, and null entries are skipped. A BooleanValue result is kept, a Countable result fills
 * only its null count and subfields from the next Countable, and any other result type throws
 * NoWhenBranchMatchedException.
 */
package pellevan.saykit.core;

import java.util.List;
import kotlin.NoWhenBranchMatchedException;

public abstract class AdConfigMerger {
    public static final ContextSetting mergeConfigs(ContextSetting... configs) {
        if (configs.length == 0) {
            return null;
        }
        if (configs.length == 1) {
            return configs[0];
        }

        ContextSetting result = configs[0];

        for (ContextSetting config : configs) {
            if (result != null) {
                if (config == null) {
                    continue;
                }
                if (result instanceof BooleanValue) {
                    continue;
                }
                if (!(result instanceof Countable)) {
                    throw new NoWhenBranchMatchedException();
                }
                Countable current = result instanceof Countable ? (Countable) result : null;
                if (current != null) {
                    if (!(config instanceof Countable)) {
                        config = null;
                    }
                    Countable next = (Countable) config;
                    if (next == null) {
                        continue;
                    }
                    // For example, Countable(true, null, null) followed by Countable(false, 3, L)
                    // yields Countable(true, 3, L), because the enabled flag always comes from the
                    // running result.
                    Integer count = current.count != null ? current.count : next.count;
                    List subfields = current.subfields != null ? current.subfields : next.subfields;
                    result = new Countable(current.isEnabled(), count, subfields);
                    continue;
                }
            }
            result = config;
        }
        return result;
    }
}
