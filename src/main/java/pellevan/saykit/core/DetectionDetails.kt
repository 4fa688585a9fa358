/*
 * Holds the results of device and network checks as data that Gson maps to fixed JSON keys through
 * @SerializedName: VPN, root and private DNS flags, each null when unknown, and results keyed by
 * DnsMode. The nested classes record one DNS lookup each, through the system resolver or a named
 * server.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

public data class DetectionDetails(
    @SerializedName("vpn")
    public val isVpnActive: Boolean?,
    @SerializedName("root")
    public val isRooted: Boolean?,
    @SerializedName("private_dns")
    public val isPrivateDnsActive: Boolean?,
    @SerializedName("results")
    public val results: Map<DnsMode, Any>?,
) {
    /**
     * Every field defaults to null and is mutable, so a check can be filled in as it runs.
     */
    public data class SystemDnsCheck(
        @SerializedName("result_ip")
        var resultIp: String? = null,
        @SerializedName("error")
        var error: String? = null,
        @SerializedName("duration")
        var durationMs: Long? = null,
    )

    /**
     * Fields left null, such as answers after an error, still take their JSON keys.
     */
    public data class CustomDnsCheck(
        @SerializedName("dns_server")
        var dnsServer: String? = null,
        @SerializedName("error")
        var error: String? = null,
        @SerializedName("rcode")
        var rcode: Int? = null,
        @SerializedName("answers")
        var answers: List<DnsAnswer>? = null,
        @SerializedName("duration")
        var durationMs: Long? = null,
    ) {
        public data class DnsAnswer(
            @SerializedName("type")
            var type: Int? = null,
            @SerializedName("value")
            var value: String? = null
        )
    }
}
