package pellevan.saykit.core;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Process-wide objects made on first use. The SDK sets applicationContext when it starts, before
 * anything reads them.
 */
public final class LazySingletons {
    public static Context applicationContext;

    /**
     * The game's PlayerPrefs, which the game's own code reads and writes too.
     */
    public static final Lazy sharedPreferences = LazyKt.lazy(() ->
            applicationContext.getSharedPreferences(applicationContext.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE));

    private LazySingletons() {
    }
}
