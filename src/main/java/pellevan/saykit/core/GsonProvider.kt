package pellevan.saykit.core

import com.google.gson.Gson

/**
 * The Gson the SDK reads and writes its JSON files with.
 */
interface GsonProvider {
    val gson: Gson
}
