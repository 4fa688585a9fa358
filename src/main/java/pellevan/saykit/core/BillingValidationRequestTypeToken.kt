/*
 * Gson TypeToken subclass that captures the nullable BillingValidationRequest type at runtime.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class BillingValidationRequestTypeToken : TypeToken<BillingValidationRequest?>()
