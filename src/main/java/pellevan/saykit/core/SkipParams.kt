package pellevan.saykit.core

/**
 * Skip timeouts of the ads groups that the game set itself; a set value replaces the config's.
 */
interface SkipParams
