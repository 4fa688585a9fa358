package pellevan.saykit.core

import kotlin.time.Duration

/**
 * Reports chunk start, completion and failure as analytics events and forwards every service
 * lookup to the component passed in.
 */
class ChunkTrackerImpl(@JvmField val dependencies: ChunkTrackerDependencies) : ChunkReporter, ChunkTrackerDependencies by dependencies {

   fun chunkCompleted(extra: String?, extra2: String?) {
      // A null snapshot means there is nothing to report, so no event is logged.
      val chunk = this.dependencies.levelTimer.takeSnapshot()
      if (chunk != null) {
         // Completion and failure events carry the number, name and duration taken from the
         // snapshot rather than from the caller.
         EventLogger.logEvent(this.dependencies.analyticsTracker, "chunk_completed", null, false, null, null, null, chunk.number.toLong(), chunk.duration.inWholeSeconds, 0L, chunk.name, extra, extra2, 0x113e)
      }
   }

   fun chunkFailed(extra: String?, extra2: String?) {
      val chunk = this.dependencies.levelTimer.takeSnapshot()
      if (chunk != null) {
         EventLogger.logEvent(this.dependencies.analyticsTracker, "chunk_failed", null, false, null, null, null, chunk.number.toLong(), chunk.duration.inWholeSeconds, 0L, chunk.name, extra, extra2, 0x113e)
      }
   }

   /**
    * Stores the chunk name, number and start play time in preferences before logging
    * chunk_started, then tells the interstitial lost tracker a new chunk began.
    */
   fun chunkStarted(chunkName: String?, chunkNumber: Int, extra: String?, extra2: String?) {
      val store = this.dependencies.levelTimer
      store.storage().levelChunkNameStore.set(chunkName)
      store.storage().levelChunkNumberStore.set(chunkNumber)
      val playTimeTracker = store.timer()
      val playingTime: Duration
      // Refresh and read are done while holding the tracker's lock, so other code locking on it
      // cannot run between them.
      synchronized (playTimeTracker) {
         playTimeTracker.refresh()
         playingTime = playTimeTracker.totalTime
      }
      store.storage().levelChunkTimeStore.set(playingTime)
      // The start event has no duration yet, so both time values are zero.
      EventLogger.logEvent(this.dependencies.analyticsTracker, "chunk_started", null, false, null, null, null, chunkNumber.toLong(), 0L, 0L, chunkName, extra, extra2, 0x11be)
      val lostTracker = this.dependencies.interstitialLostTracker
      lostTracker.dependencies.logger.logDebug("[AdInterstitialLostTracker][chunkStarted]")
      lostTracker.chunkStarted()
   }
}
