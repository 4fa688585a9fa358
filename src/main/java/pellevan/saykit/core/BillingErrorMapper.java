package pellevan.saykit.core;

import com.android.billingclient.api.BillingResult;

import oe.B_2;

import pellevan.shared.util.StringKt;

public abstract class BillingErrorMapper {
    /**
     * Maps a response code to an ErrorCode and the message "[NAME][debug](context)". For example,
     * code 7 with debug "x" and context "buy" gives "[ITEM_ALREADY_OWNED][x](buy)".
     */
    public static final BillingError mapBillingResult(BillingResult billingResult, String str) {
        oe.u_2 create;
        switch (billingResult.getResponseCode()) {
            case -3:
                create = B_2.a(ErrorCode.GoogleServiceTimeout, "SERVICE_TIMEOUT");
                break;
            case -2:
                create = B_2.a(ErrorCode.Unnamed, "FEATURE_NOT_SUPPORTED");
                break;
            case -1:
                create = B_2.a(ErrorCode.GoogleServiceDisconnected, "SERVICE_DISCONNECTED");
                break;
            // 0 and any unlisted code map to Unnamed, with the number as the name. For example, 4
            // gives "[4]".
            case 0:
            default:
                create = B_2.a(ErrorCode.Unnamed, String.valueOf(billingResult.getResponseCode()));
                break;
            case 1:
                create = B_2.a(ErrorCode.Canceled, "USER_CANCELED");
                break;
            case 2:
                create = B_2.a(ErrorCode.GoogleServiceUnavailable, "SERVICE_UNAVAILABLE");
                break;
            case 3:
                create = B_2.a(ErrorCode.GoogleBillingUnavailable, "BILLING_UNAVAILABLE");
                break;
            case 5:
                create = B_2.a(ErrorCode.Unnamed, "DEVELOPER_ERROR");
                break;
            case 6:
                create = B_2.a(ErrorCode.GoogleUnknownError, "ERROR");
                break;
            case 7:
                create = B_2.a(ErrorCode.AlreadyOwned, "ITEM_ALREADY_OWNED");
                break;
            case 8:
                create = B_2.a(ErrorCode.NotOwned, "ITEM_NOT_OWNED");
                break;
            case 12:
                create = B_2.a(ErrorCode.NoInternet, "NETWORK_ERROR");
                break;
        }
        ErrorCode errorCode = (ErrorCode) create.d();
        String str3 = (String) create.g();
        StringBuilder sb = new StringBuilder();
        sb.append("[" + str3 + "]");
        // The debug part is added only when it is not empty.
        if (StringKt.isNotEmpty(billingResult.getDebugMessage())) {
            sb.append("[" + billingResult.getDebugMessage() + "]");
        }
        // The context is left out when it is null or empty.
        if (str != null && str.length() != 0) {
            sb.append("(" + str + ")");
        }
        String sb2 = sb.toString();
        return new BillingError(errorCode, sb2);
    }
}
