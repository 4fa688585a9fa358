package pellevan.saykit.core

/**
 * An event of a shown ad, such as AdHidden.
 */
interface AdEvent : ConsentMarker
