package pellevan.saykit.core

import java.io.IOException
import pellevan.saykit.util.NetworkError

/**
 * True for failures of the connection (IOException) or of the server's answer (NetworkError),
 * which are expected and not reported as crashes.
 */
fun isNetworkError(error: Throwable): Boolean = error is IOException || error is NetworkError
