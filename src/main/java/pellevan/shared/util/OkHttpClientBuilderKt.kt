@file:JvmName("OkHttpClientBuilderKt")

package pellevan.shared.util

import okhttp3.OkHttpClient
import pellevan.common.annotations.InternalApi
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

// Java callers pass the Duration as its raw long, under this plain name.
@InternalApi
@JvmName("timeouts")
fun OkHttpClient.Builder.timeouts(duration: Duration): OkHttpClient.Builder {
    val timeout = duration.inWholeMilliseconds
    val timeUnit = TimeUnit.MILLISECONDS

    // One limit bounds each phase and the whole call; in OkHttp zero disables them.
    return this
        .connectTimeout(timeout, timeUnit)
        .readTimeout(timeout, timeUnit)
        .writeTimeout(timeout, timeUnit)
        .callTimeout(timeout, timeUnit)
}
