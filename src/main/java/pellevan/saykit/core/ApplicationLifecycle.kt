package pellevan.saykit.core

/**
 * The application's lifecycle as the app-minimized tracker takes it; read through AppContext.
 */
interface ApplicationLifecycle
