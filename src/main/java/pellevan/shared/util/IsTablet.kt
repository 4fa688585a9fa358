package pellevan.shared.util

import android.content.Context

/** Whether the device counts as a tablet (Context.isTablet), called with the context. */
fun isTablet(context: Context): Boolean = context.isTablet

/** Null or all-whitespace gives null, else the trimmed text (String?.trimOrNullIfBlank). */
fun trimOrNullIfBlank(value: String?): String? = value.trimOrNullIfBlank()
