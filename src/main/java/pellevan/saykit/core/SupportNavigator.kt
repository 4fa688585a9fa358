package pellevan.saykit.core

/**
 * The support page's navigator, as SupportViewModel takes it. No caller reads a member of it yet.
 */
interface SupportNavigator
