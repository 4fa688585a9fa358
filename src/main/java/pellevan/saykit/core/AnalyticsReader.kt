package pellevan.saykit.core

/**
 * Reads back the level, stage, extra and chunk times that analytics events report. LevelTimer is
 * the implementation.
 */
interface AnalyticsReader
