package pellevan.saykit.core

/**
 * Settings of the deep-link handler: only links starting with internalDeepLinkPrefix (letter case
 * ignored) are handled, e.g. "mygame://".
 */
class Config(@JvmField val internalDeepLinkPrefix: String) : Settings
