package pellevan.saykit.core

/**
 * A click on a loaded banner, as its click flow carries it.
 */
internal typealias AdClickEvent = ClickedEvent2
