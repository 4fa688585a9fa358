package pellevan.saykit.core

/** An event of a shown ad (Clicked: the player clicked it). */
interface Event
