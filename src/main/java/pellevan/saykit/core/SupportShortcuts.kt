package pellevan.saykit.core

/**
 * The support launcher shortcut. SupportShortcutManager is the implementation.
 */
interface SupportShortcuts {
    /**
     * Pushes the shortcut when the current config enables it (context_menu_enabled), removes it
     * otherwise.
     */
    suspend fun refresh()
}
