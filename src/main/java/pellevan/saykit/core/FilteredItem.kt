package pellevan.saykit.core

/**
 * A value that FilteringCollector7 lets through; it carries no members.
 */
interface FilteredItem
