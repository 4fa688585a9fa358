package pellevan.saykit.core

/**
 * Marks the component that tells whether the app runs on an emulator (EmulatorDetector).
 */
interface EmulatorDetectorApi
