package pellevan.saykit.core

/**
 * When a restore shows its progress and result dialogs: always, only for a restore that found
 * purchases, or never. The game passes it as code 0, 1 or 2.
 */
enum class AdShowPolicy {
    Always,
    SuccessOnly,
    Never,
}
