package pellevan.saykit.core

/** An impression of a loaded AdMob native ad, its data carrying the last paid revenue. */
internal class ImpressionEvent(val info: AdmobAdData) : NativeAdEvent {
    override fun toString(): String = "ImpressionEvent(info=$info)"
}
