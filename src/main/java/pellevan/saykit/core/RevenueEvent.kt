package pellevan.saykit.core

/** A paid event of a loaded AdMob native ad, its data carrying the revenue. */
internal class RevenueEvent(val info: AdmobAdData) : NativeAdEvent {
    override fun toString(): String = "RevenueEvent(info=$info)"
}
