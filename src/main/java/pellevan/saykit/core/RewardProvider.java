package pellevan.saykit.core;

/**
 * The reward provider the dependency containers hand out (FullDependencies.getRewardProvider).
 */
public interface RewardProvider {
}
