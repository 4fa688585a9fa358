package pellevan.saykit.core;

import kotlin.time.Duration;

/**
 * Reports chunk start, completion and failure as analytics events and forwards every service
 * lookup to the component passed in.
 */
public final class ChunkTracker implements ChunkReporter, ServiceProvider {
   public final ServiceProvider delegate;

   public void reportChunkCompleted(String extra, String extra2) {
      // A null snapshot means there is nothing to report, so no event is logged.
      LevelsChunkData chunk = ((AnalyticsStore)this.delegate.getChunkStorage()).takeSnapshot();
      if (chunk != null) {
         // Completion and failure events carry the number, name and duration taken from the
         // snapshot rather than from the caller.
         EventLogger.logEvent$default(this.delegate.getAnalytics(), "chunk_completed", null, false, null, null, null, chunk.number, Duration.getInWholeSeconds_impl(chunk.duration), 0L, chunk.name, extra, extra2, 0x113e);
      }
   }

   @Override
   public EventLogger getAnalytics() {
      return this.delegate.getAnalytics();
   }

   public void reportChunkFailed(String extra, String extra2) {
      LevelsChunkData chunk = ((AnalyticsStore)this.delegate.getChunkStorage()).takeSnapshot();
      if (chunk != null) {
         EventLogger.logEvent$default(this.delegate.getAnalytics(), "chunk_failed", null, false, null, null, null, chunk.number, Duration.getInWholeSeconds_impl(chunk.duration), 0L, chunk.name, extra, extra2, 0x113e);
      }
   }

   /**
    * Stores the chunk name, number and start play time in preferences before logging
    * chunk_started, then tells the interstitial lost tracker a new chunk began.
    */
   public void reportChunkStarted(String chunkName, int chunkNumber, String extra, String extra2) {
      AnalyticsStore store = (AnalyticsStore)this.delegate.getChunkStorage();
      StringPreference nameValue = ((AppPreferencesImpl)store.dependencies.getAppPreferences()).chunkName;
      nameValue.setValue(chunkName);
      IntPreference numberValue = ((AppPreferencesImpl)store.dependencies.getAppPreferences()).chunkNumber;
      numberValue.setValue(chunkNumber);
      AppPreferences preferences = store.dependencies.getAppPreferences();
      PlayTimeTracker playTimeTracker = (PlayTimeTracker)store.dependencies.getPlayTimeTracker();
      long playingTime;
      // Refresh and read are done while holding the tracker's lock, so other code locking on it
      // cannot run between them.
      synchronized (playTimeTracker) {
         playTimeTracker.refresh();
         playingTime = playTimeTracker.playingTime;
      }
      LongPreference startTimeValue = ((AppPreferencesImpl)preferences).chunkStartTime;
      startTimeValue.setValue(Duration.box_impl(playingTime));
      // The start event has no duration yet, so both time values are zero.
      EventLogger.logEvent$default(this.delegate.getAnalytics(), "chunk_started", null, false, null, null, null, chunkNumber, 0L, 0L, chunkName, extra, extra2, 0x11be);
      InterstitialLostTracker lostTracker = (InterstitialLostTracker)this.delegate.getCacheStore();
      ((AndroidLogger)lostTracker.dependencies.getLogger()).logDebug("[AdInterstitialLostTracker][chunkStarted]");
      lostTracker.chunkStarted();
   }

   public ChunkTracker(AppComponent component) {
      this.delegate = component;
   }

   @Override
   public AdInterstitialLostTracker getCacheStore() {
      return this.delegate.getCacheStore();
   }

   @Override
   public SessionManager getSessionManager() {
      return this.delegate.getSessionManager();
   }

   @Override
   public ChunkStorage getChunkStorage() {
      return this.delegate.getChunkStorage();
   }

   @Override
   public LevelManager getLevelManager() {
      return this.delegate.getLevelManager();
   }
}
