package pellevan.saykit.core;

import com.google.gson.JsonObject;

public abstract class AdErrorSerializer {

    /**
     * Bit 1 of mask drops errorInfo, and the flag is always false here. Example: mask 3 sets bit
     * 1, so no floor, floorIndex, payload or fid keys appear.
     */
    public static String toJson$default(AdError3 error, AdErrorExtra errorInfo, int mask) {
        return toJson(error, (mask & 1) != 0 ? null : errorInfo, false);
    }

    /**
     * The same call under the name the in-play tracker uses (mask 3: no extra, flag false).
     */
    public static String serializeError(AdError3 error, AdErrorExtra errorInfo, int mask) {
        return toJson$default(error, errorInfo, mask);
    }

    /**
     * code and mt are always written. Every other key is left out rather than written as null, and
     * lp appears only when z is true.
     */
    public static final String toJson(AdError3 error, AdErrorExtra errorInfo, boolean z) {
        JsonObject jsonObject = new JsonObject();
        String adUnitId = error.getAdUnitId();
        if (adUnitId != null) {
            jsonObject.addProperty("ad_unit_id", adUnitId);
        }
        jsonObject.addProperty("code", error.getCode());
        String message = error.getMessage();
        if (message != null) {
            jsonObject.addProperty("message", message);
        }
        Integer errorSubcode = error.getErrorSubcode();
        if (errorSubcode != null) {
            jsonObject.addProperty("mediatedNetworkCode", errorSubcode);
        }
        String details = error.getDetails();
        if (details != null) {
            jsonObject.addProperty("mediatedNetworkMessage", details);
        }
        Float floor = errorInfo != null ? errorInfo.getFloor() : null;
        if (floor != null) {
            jsonObject.addProperty("floor", floor);
        }
        Integer floorIndex = errorInfo != null ? errorInfo.getFloorIndex() : null;
        if (floorIndex != null) {
            jsonObject.addProperty("floorIndex", floorIndex);
        }
        String payload = errorInfo != null ? errorInfo.getPayload() : null;
        if (payload != null) {
            jsonObject.addProperty("payload", payload);
        }
        jsonObject.addProperty("mt", error.getResponseInfo().id);
        Integer durationMs = errorInfo != null ? errorInfo.getFetchId() : null;
        if (durationMs != null) {
            jsonObject.addProperty("fid", durationMs);
        }
        if (z) {
            jsonObject.addProperty("lp", 1);
        }
        return jsonObject.toString();
    }

    /**
     * The error alone as JSON (no request details, no lp).
     */
    public static String serializeError(AdError3 error) {
        return toJson(error, null, false);
    }


    /**
     * The error with its request details; lp marks a load of a live update (the live fetch).
     */
    public static String serializeError(AdError3 error, AdErrorExtra errorInfo, boolean lp) {
        return toJson(error, errorInfo, lp);
    }

    /**
     * The error with its request details (no lp).
     */
    public static String serializeError(AdError3 error, AdErrorExtra errorInfo) {
        return toJson(error, errorInfo, false);
    }

    /**
     * A display failure's error, under the name the rewarded events use (mask as in toJson$default).
     */
    public static String serializeDisplayError(AdError3 error, AdErrorExtra errorInfo, int mask) {
        return toJson$default(error, errorInfo, mask);
    }
}
