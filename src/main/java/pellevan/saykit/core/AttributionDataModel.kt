package pellevan.saykit.core

/**
 * The Adjust attribution as the SDK keeps it (the analytics settings' attribution_data, as JSON);
 * a value Adjust did not give is an empty string.
 */
data class AttributionDataModel(
    val network: String = "",
    val campaign: String = "",
    val adgroup: String = "",
    val creative: String = "",
    val clickLabel: String = "",
    val trackerToken: String = "",
    val trackerName: String = "",
    val fbInstallReferrer: String = "",
)
