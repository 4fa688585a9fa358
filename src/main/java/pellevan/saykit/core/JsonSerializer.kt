package pellevan.saykit.core

import com.google.gson.Gson

/**
 * The JSON service of the dependency graph; callers serialize with the Gson its dependencies
 * supply.
 */
class JsonSerializer(@JvmField val dependencies: Dependencies) {
    interface Dependencies {
        val gson: Gson
    }
}
