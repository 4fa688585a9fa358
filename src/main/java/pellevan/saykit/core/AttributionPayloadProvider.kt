package pellevan.saykit.core

/**
 * The builder of the JSON that the attribution server gets (AttributionPayloadBuilder): the
 * attribution alone, or the attempt's whole request.
 */
interface AttributionPayloadProvider
