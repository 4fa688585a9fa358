/*
 * Installs a process-wide uncaught-exception hook. The hook first reports the throwable to a
 * callback, then passes it to whatever default handler was set before install.
 */
package pellevan.saykit.core;

import kotlin.jvm.functions.Function1;

public final class CrashHandlerInstaller implements UncaughtExceptionHook {
    @Override
    public final void install(final Function1 function1) {
        // Captured once, at install time; later changes to the default handler are not seen by
        // this wrapper.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, th) -> reportUncaught(function1, defaultUncaughtExceptionHandler, thread, th));
    }

    public static final void reportUncaught(Function1 function1, Thread.UncaughtExceptionHandler uncaughtExceptionHandler, Thread thread, Throwable th) {
        function1.invoke(th);
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, th);
        }
    }
}
