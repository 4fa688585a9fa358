package pellevan.saykit.core;

/**
 * The reward tracker the dependency containers hand out (AppComponent3.getRewardTracker).
 */
public interface RewardTracker {
}
