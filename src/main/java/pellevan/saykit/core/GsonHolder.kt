package pellevan.saykit.core

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlin.time.Duration

/**
 * The Gson that JsonUtils reads and writes with, built on first use. Mediation types travel as
 * their numeric ids, config flags as 1/0 and durations as milliseconds.
 */
object GsonHolder {
    @JvmField
    val gson: Lazy<Gson> = lazy {
        GsonBuilder()
            .registerTypeAdapter(MediationType::class.java, MediationTypeAdapter())
            .registerTypeAdapter(ConfigFlag::class.java, BooleanIntAdapter())
            .registerTypeAdapter(Duration::class.java, DurationAdapter())
            .create()
    }
}
