/*
 * Formats a float amount as a localized currency string and falls back to plain text when
 * formatting fails.
 */
package pellevan.saykit.core;

import android.icu.text.NumberFormat;
import android.icu.util.Currency;
import kotlin.Result;
import kotlin.ResultKt;

public final class CurrencyFormatter implements PriceFormatter {
    public final String formatCurrency(float f, String str) {
        Object result;
        try {
            NumberFormat currencyInstance = NumberFormat.getCurrencyInstance();
            // Currency.getInstance throws on a code it does not recognize, and the catch turns
            // that into a failure result.
            currencyInstance.setCurrency(Currency.getInstance(str));
            result = currencyInstance.format(Float.valueOf(f));
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        String str2 = (String) (result instanceof Result.Failure ? null : result);
        // On failure the raw amount and the code are joined with a space. For example, amount 2.5
        // with a rejected code gives 2.5, then a space, then that code.
        return str2 == null ? f + " " + str : str2;
    }
}
