package pellevan.saykit.core

/** The crash tracker of the SDK (CrashTracker). */
interface CrashTrackerComponent
