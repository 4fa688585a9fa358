package pellevan.saykit.core;

import android.content.Context;

/**
 * Gives the SDK's application context.
 */
public interface ContextProvider {
    Context getContext();
}
