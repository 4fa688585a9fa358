/*
 * Captures BillingValidationResponse as a Gson TypeToken so Gson can deserialize into that type.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

private class BillingValidationResponseTypeToken internal constructor() : TypeToken<BillingValidationResponse>()
