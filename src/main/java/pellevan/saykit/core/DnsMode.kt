package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * The two ways the ad-block detector resolves a host: through the system resolver, and with its own
 * query to a DNS server. The key names the check in reports and in the detection details.
 */
enum class DnsMode(val key: String) {
    @SerializedName("system_dns")
    SystemDns("system_dns"),

    @SerializedName("custom_dns")
    CustomDns("custom_dns"),
}
