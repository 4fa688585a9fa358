package pellevan.saykit.core

/** The multi-ad full-screen presenter, under the name its load-event step gives it. */
internal typealias FullscreenPresenter = AdFullscreenPresenter
