package pellevan.saykit.core;

/**
 * Records the player's currency income and spending. CurrencyTrackerImpl is the implementation.
 */
public interface AmountsTrackerApi {
}
