package pellevan.saykit.core

/**
 * Reads the claims of the support page's token.
 */
interface JwtParserPort
