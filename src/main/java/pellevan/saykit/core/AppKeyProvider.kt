package pellevan.saykit.core

/**
 * The app key of the game's config. AppKeyProviderImpl holds it; callers cast to it.
 */
interface AppKeyProvider
