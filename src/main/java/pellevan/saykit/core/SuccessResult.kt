/*
 * The successful banner load result: two results are equal exactly when their banners are equal,
 * and its hash is the banner's own hash.
 */
package pellevan.saykit.core

internal class SuccessResult(
    val banner: AdBannerView,
) : BannerLoadResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessResult) return false

        if (banner != other.banner) return false

        return true
    }

    override fun hashCode(): Int {
        return banner.hashCode()
    }

    override fun toString(): String {
        return "Success(banner=$banner)"
    }
}
