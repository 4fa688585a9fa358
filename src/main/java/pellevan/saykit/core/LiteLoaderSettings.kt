package pellevan.saykit.core

/** The lite loaders' settings: the double-bid rule (two ads of two network lists shown together). */
internal class LiteLoaderSettings(val doubleBid: DoubleBid?)
