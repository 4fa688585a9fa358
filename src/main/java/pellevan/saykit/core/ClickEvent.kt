package pellevan.saykit.core

/** The click on an ad, as the click collectors pass it on. */
typealias ClickEvent = Clicked
