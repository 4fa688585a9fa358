/*
 * Supplies the logger, Android context and time helpers that factories such as ProviderFactory2
 * pass on to the objects they build.
 */
package pellevan.saykit.core;

import android.content.Context;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface ComponentSource {
    Logger getLogger();

    Context getContext();

    CurrentDuration getCurrentDuration();

    TimeDiffer getTimeDiffer();
}
