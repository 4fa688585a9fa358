package pellevan.saykit.core

/**
 * Marks the component that looks for hooking tools in the app's process (HookDetector).
 */
interface HookDetection
