package pellevan.saykit.core

/**
 * An event of a fullscreen ad's load and show, such as Loaded or LoadErrorEvent.
 */
typealias SceneState = ConsentMarker
