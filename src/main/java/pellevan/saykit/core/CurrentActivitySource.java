package pellevan.saykit.core;

import android.app.Activity;

import kotlinx.coroutines.flow.StateFlow;

/**
 * The game's current activity, null while none is resumed.
 */
public interface CurrentActivitySource {
    StateFlow<Activity> getCurrentActivity();
}
