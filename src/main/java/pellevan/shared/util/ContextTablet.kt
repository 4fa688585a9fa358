package pellevan.shared.util

import android.content.Context

/** Whether the device is a tablet (isTablet), as a call. */
fun Context.isTablet(): Boolean = isTablet
