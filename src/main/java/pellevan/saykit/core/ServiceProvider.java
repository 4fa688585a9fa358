/*
 * Interface for getting the clock, ad cache, account limit, analytics and game state.
 */
package pellevan.saykit.core;

public interface ServiceProvider {
   Clock getClock();

   AdCacheSystem getCache();

   DsaLimit getAccountLimit();

   EventLogger getAnalytics();

   GameState getGameState();
}
