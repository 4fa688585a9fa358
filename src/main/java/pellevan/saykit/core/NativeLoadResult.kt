package pellevan.saykit.core

/** How an AdMob native load ended: loaded (LoadedState) or failed (NativeAdFailed). */
sealed interface NativeLoadResult : NativeAdEvent
