/*
 * Sealed marker type whose only permitted direct subtypes are AdErrorHolder and BidResponse.
 */
package pellevan.saykit.core;

public sealed interface SdkMarker2 permits AdErrorHolder, BidResponse { }
