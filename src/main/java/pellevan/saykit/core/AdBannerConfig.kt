/*
 * Holds banner and native ad unit ids, the mediation type, an optional separate banner id and
 * optional price floors, with hand-written value equality over all six properties. Null properties
 * hash as 0. Lists compare and hash by content, so two configs built from equal id lists are
 * equal.
 */
package pellevan.saykit.core

internal class AdBannerConfig(
    val mediationType: MediationType?,
    val bannerIds: List<String?>?,
    val nativeIds: List<String?>?,
    val amazonBannerId: String?,
) {
    /**
     * Assigned after construction but included in equals and hashCode, so set both floor lists
     * before the instance is used as a set element or map key.
     */
    var bannerFloors: List<Float?>? = null
    var nativeFloors: List<Float?>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdBannerConfig) return false

        if (mediationType != other.mediationType) return false
        if (bannerIds != other.bannerIds) return false
        if (nativeIds != other.nativeIds) return false
        if (bannerFloors != other.bannerFloors) return false
        if (nativeFloors != other.nativeFloors) return false
        if (amazonBannerId != other.amazonBannerId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mediationType?.hashCode() ?: 0
        result = 31 * result + (bannerIds?.hashCode() ?: 0)
        result = 31 * result + (nativeIds?.hashCode() ?: 0)
        result = 31 * result + (bannerFloors?.hashCode() ?: 0)
        result = 31 * result + (nativeFloors?.hashCode() ?: 0)
        result = 31 * result + (amazonBannerId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdBannerConfig(mediationType=$mediationType, bannerIds=$bannerIds, nativeIds=$nativeIds, bannerFloors=$bannerFloors, nativeFloors=$nativeFloors, amazonBannerId=$amazonBannerId)"
    }

}
