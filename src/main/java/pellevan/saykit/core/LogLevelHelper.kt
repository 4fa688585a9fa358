package pellevan.saykit.core

/**
 * The companion of LogLevel. The levels are looked up by value where they are read (see
 * LogLevel.entries), so it holds nothing itself.
 */
class LogLevelHelper
