/*
 * Turns a Google Play Billing result into a BillingError. The response code is mapped to an
 * ErrorCode and a readable label. A message is then built from that label, the result's debug
 * message and an optional caller-supplied context string.
 */
package pellevan.saykit.core;

import com.android.billingclient.api.BillingResult;

import kotlin.Pair;
import kotlin.TuplesKt;

import pellevan.shared.util.StringKt;

public abstract class BillingErrorMapper {
    public static final BillingError mapBillingResult(BillingResult billingResult, String str) {
        Pair create;
        // Some codes get a named label but no specific ErrorCode: feature not supported (-2) and
        // developer error (5) both map to Unnamed.
        switch (billingResult.getResponseCode()) {
            case -3:
                create = TuplesKt.to(ErrorCode.GoogleServiceTimeout, "SERVICE_TIMEOUT");
                break;
            case -2:
                create = TuplesKt.to(ErrorCode.Unnamed, "FEATURE_NOT_SUPPORTED");
                break;
            case -1:
                create = TuplesKt.to(ErrorCode.GoogleServiceDisconnected, "SERVICE_DISCONNECTED");
                break;
            // OK (0) and any unlisted code, such as 4, fall back to Unnamed with the number itself
            // as the label, so 4 gives the label "4".
            case 0:
            default:
                create = TuplesKt.to(ErrorCode.Unnamed, String.valueOf(billingResult.getResponseCode()));
                break;
            case 1:
                create = TuplesKt.to(ErrorCode.Canceled, "USER_CANCELED");
                break;
            case 2:
                create = TuplesKt.to(ErrorCode.GoogleServiceUnavailable, "SERVICE_UNAVAILABLE");
                break;
            case 3:
                create = TuplesKt.to(ErrorCode.GoogleBillingUnavailable, "BILLING_UNAVAILABLE");
                break;
            case 5:
                create = TuplesKt.to(ErrorCode.Unnamed, "DEVELOPER_ERROR");
                break;
            case 6:
                create = TuplesKt.to(ErrorCode.GoogleUnknownError, "ERROR");
                break;
            case 7:
                create = TuplesKt.to(ErrorCode.AlreadyOwned, "ITEM_ALREADY_OWNED");
                break;
            case 8:
                create = TuplesKt.to(ErrorCode.NotOwned, "ITEM_NOT_OWNED");
                break;
            case 12:
                create = TuplesKt.to(ErrorCode.NoInternet, "NETWORK_ERROR");
                break;
        }
        ErrorCode errorCode = (ErrorCode) create.component1();
        String str3 = (String) create.component2();
        // The message has the form [label][debug](context). For example, code 7 with debug text
        // "x" and context "buy" yields "[ITEM_ALREADY_OWNED][x](buy)".
        StringBuilder sb = new StringBuilder();
        sb.append("[" + str3 + "]");
        // The debug segment is added only when StringKt.isNotEmpty accepts the result's debug
        // message.
        if (StringKt.isNotEmpty(billingResult.getDebugMessage())) {
            sb.append("[" + billingResult.getDebugMessage() + "]");
        }
        // A null or empty context adds no parenthesised segment.
        if (str != null && str.length() != 0) {
            sb.append("(" + str + ")");
        }
        String sb2 = sb.toString();
        return new BillingError(errorCode, sb2);
    }
}
