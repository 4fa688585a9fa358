package pellevan.saykit.core

/**
 * Where AnalyticsCipher logs and reports the events it cannot seal or open.
 */
interface CipherHost {
    val logger: Logger
    val errorReporter: ErrorReporter
}
