package pellevan.saykit.core;

/**
 * The live updates' timer (LiveUpdatesTimer2): startTimer(duration) starts a wait whose end is
 * signalled on its channel.
 */
public interface LiveUpdatesTimerApi {
}
