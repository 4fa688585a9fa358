/*
 * Holds install-referrer timestamps in seconds and the referrer string, which may be null.
 */
package pellevan.saykit.core

public data class InstallReferrerResult(
    val installBeginTimestampSeconds: Long,
    val referrerClickTimestampSeconds: Long,
    val installReferrer: String?
) : ReferrerData {
    /**
     * Prints the fields wrapped in Ok(...) instead of the data-class default.
     */
    override fun toString(): String =
        "Ok(installBeginTimestampSeconds=$installBeginTimestampSeconds, referrerClickTimestampSeconds=$referrerClickTimestampSeconds, installReferrer=$installReferrer)"
}
