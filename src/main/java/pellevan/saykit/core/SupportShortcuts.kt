package pellevan.saykit.core

/**
 * The support launcher shortcut. SupportShortcutManager is the implementation.
 */
interface SupportShortcuts
