package pellevan.saykit.core

/**
 * The ads' state that screens are given (SupportViewModel, SupportShortcutManager). No caller
 * reads a member of it yet.
 */
interface AdsState
