package pellevan.saykit.core

/**
 * Reports the game's chunks: a chunk starts, then completes or fails. ChunkTrackerImpl is the
 * implementation.
 */
interface ChunkReporter
