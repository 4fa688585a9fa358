package pellevan.saykit.core

/**
 * Event value holding the MaxAdData of a clicked ad.
 */
data class Clicked(val ad: MaxAdData) : Event
