package pellevan.saykit.core

/**
 * What the web shop's return monitor holds while the game is away: the deep link that arrived then
 * (a [DeepLink]), handed on once the game resumes.
 */
interface ShopState
