package pellevan.saykit.core;

/**
 * The timer service the dependency containers hand out (AppComponent3.getTimerService).
 */
public interface TimerService {
}
