package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.platform.CurrentDuration;

/**
 * What ConsentAwareTimer reads: the store whose flow tells whether the game is visible, the scope
 * it follows that flow in and the clock it measures with.
 */
public interface TimerServices {
    ConsentStore getConsentStore();

    CoroutineScope getScope();

    CurrentDuration getCurrentDuration();
}
