@file:JvmName("ContextKt")

package pellevan.shared.util

import android.content.Context
import pellevan.common.annotations.InternalApi

// Devices with a smallest width of 600dp or more count as tablets.
@InternalApi
val Context.isTablet: Boolean
    get() {
        // Smallest width ignores orientation, so rotating never changes the result.
        val screenLayoutSize = resources.configuration.smallestScreenWidthDp
        return screenLayoutSize >= 600
    }
