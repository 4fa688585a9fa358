/*
 * Turns an ad event marker into the name and the JSON string reported with it. toEventName picks a
 * fixed string for each marker type. toPayload writes the ad info for success events and the error
 * for failure events. Both methods test the types in a fixed order and throw
 * NoWhenBranchMatchedException for any other ConsentMarker, so a new marker type needs a branch in
 * each. formatName and formatDetails only forward to them.
 */
package pellevan.saykit.core;

import kotlin.NoWhenBranchMatchedException;

public abstract class AdEventMapper {

    /**
     * Success markers go through AdInfo2's default JSON. The three failure markers and
     * ReloadFailed go through toJson$default with mask 3; its low bit drops the request extra and
     * the flag stays false, so only the error's own fields and mt are written.
     */
    public static final String toPayload(ConsentMarker marker) {
        if (marker instanceof AdClicked) {
            return AdInfo2.toDefaultJson(((AdClicked) marker).ad).toString();
        }
        if (marker instanceof DisplayedEvent) {
            return AdInfo2.toDefaultJson(((DisplayedEvent) marker).adInfo.ad).toString();
        }
        if (marker instanceof AdHidden) {
            return AdInfo2.toDefaultJson(((AdHidden) marker).adInfo.ad).toString();
        }
        if (marker instanceof Loaded) {
            return AdInfo2.toDefaultJson(((Loaded) marker).adInfo.ad).toString();
        }
        if (marker instanceof AdRevenuePaid) {
            return AdInfo2.toDefaultJson(((AdRevenuePaid) marker).adInfo.ad).toString();
        }
        if (marker instanceof UserRewarded) {
            return AdInfo2.toDefaultJson(((UserRewarded) marker).adInfo.ad).toString();
        }
        if (marker instanceof LoadErrorEvent) {
            return AdErrorSerializer.toJson$default(((LoadErrorEvent) marker).error, null, 3);
        }
        if (marker instanceof LoadFailedState) {
            return AdErrorSerializer.toJson$default(((LoadFailedState) marker).error, null, 3);
        }
        if (marker instanceof DisplayFailed2) {
            return AdErrorSerializer.toJson$default(((DisplayFailed2) marker).error, null, 3);
        }
        // A reload reports the new ad's info, not the one it replaced.
        if (marker instanceof AdReloadedEvent) {
            return AdInfo2.toDefaultJson(((AdReloadedEvent) marker).newAdInfo.ad).toString();
        }
        if (!(marker instanceof ReloadFailed)) {
            throw new NoWhenBranchMatchedException();
        }
        return AdErrorSerializer.toJson$default(((ReloadFailed) marker).error, null, 3);
    }

    public static final String toEventName(ConsentMarker marker) {
        if (marker instanceof AdClicked) {
            return "click";
        }
        // Display failures are named failed, while both load-failure types below share the name
        // error.
        if (marker instanceof DisplayFailed2) {
            return "failed";
        }
        if (marker instanceof DisplayedEvent) {
            return "imp";
        }
        if (marker instanceof AdHidden) {
            return "close";
        }
        if (marker instanceof Loaded) {
            return "loaded";
        }
        if (marker instanceof AdRevenuePaid) {
            return "revenue";
        }
        if (marker instanceof UserRewarded) {
            return "received";
        }
        if (marker instanceof LoadErrorEvent || marker instanceof LoadFailedState) {
            return "error";
        }
        if (marker instanceof AdReloadedEvent) {
            return "reloaded";
        }
        if (marker instanceof ReloadFailed) {
            return "reload_failed";
        }
        throw new NoWhenBranchMatchedException();
    }

    /** toEventName under the name AdFreezeTracker calls: the ad event's name. */
    public static final String formatName(ConsentMarker marker) {
        return toEventName(marker);
    }

    /** toPayload under the name AdFreezeTracker calls: the ad event's details. */
    public static final String formatDetails(ConsentMarker marker) {
        return toPayload(marker);
    }
}
