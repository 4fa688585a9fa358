package pellevan.saykit.core

/**
 * The support page's token parser, as SupportViewModel takes it. No caller reads a member of it
 * yet.
 */
interface JwtParserPort
