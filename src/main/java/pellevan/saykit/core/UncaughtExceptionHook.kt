package pellevan.saykit.core

/**
 * Hooks the process's uncaught exceptions: the handler sees each one before the handler that was
 * installed earlier. CrashHandlerInstaller is the implementation.
 */
interface UncaughtExceptionHook {
    fun install(handler: (Throwable) -> Unit)
}
