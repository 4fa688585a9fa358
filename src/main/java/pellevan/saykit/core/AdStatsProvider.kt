package pellevan.saykit.core

/**
 * The part that reports each shown fullscreen ad's impression (ImpressionReporter); it declares
 * no members of its own.
 */
interface AdStatsProvider
