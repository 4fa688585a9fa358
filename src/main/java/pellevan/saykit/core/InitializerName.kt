package pellevan.saykit.core

/**
 * The start's initializer under the name its suspend pieces use.
 */
typealias Initializer = InitializerImpl
