package pellevan.saykit.core

import java.net.URL
import java.net.URLStreamHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

// Installs a URLStreamHandlerFactory that wraps the platform HTTPS handler.
class UrlStreamHandlerInstaller(delegate: BrowserServicesImpl) : AppServices5, BrowserServices {

    val delegate: BrowserServices = delegate
    val channel = MutableSharedFlow<Any>()
    /**
     * Both patterns are built lazily, on first access, and then reused.
     */
    val primaryEndpoint: Lazy<Regex> = lazy { createPrimaryEndpoint() }
    val secondaryEndpoint: Lazy<Regex> = lazy { createSecondaryEndpoint() }

    override fun getLogger(): Logger = delegate.getLogger()
    override fun getErrorReporter(): EventLogger = delegate.getErrorReporter()
    override fun getCoroutineScope(): CoroutineScope = delegate.getCoroutineScope()

    /**
     * The channel is returned whether or not installation succeeded.
     * `URL.setURLStreamHandlerFactory` can be set only once per process, so a second call throws
     * an Error, which `runCatching` catches and reports.
     */
    fun installHttpsHandler(context: TrackingContext): MutableSharedFlow<Any> {
        runCatching {
            // This class is not part of the public SDK. If it is absent, the lookup fails, the
            // error is reported, and no factory is installed.
            val handlerClass = Class.forName("com.android.okhttp.HttpsHandler")
            val httpsHandler: URLStreamHandler? = handlerClass.getDeclaredConstructor().newInstance() as? URLStreamHandler
            if (httpsHandler != null) {
                val installer = this
                URL.setURLStreamHandlerFactory { protocol: String? -> createHttpsStreamHandler(installer, context, httpsHandler, protocol) }
            }
        }.onFailure { it: Throwable ->
            delegate.getLogger().logError("Debug8", "register", throwable = it)
            delegate.getErrorReporter().reportError(
                "sk_exception",
                className = "Debug8",
                message = it.message
            )
        }
        return channel
    }

    companion object {
        fun createPrimaryEndpoint(): Regex {
            return Regex(decodeString("nt]e+]/bqqmpwjo]/dpn"))
        }

        fun createSecondaryEndpoint(): Regex {
            return Regex(decodeString("0]e,)]/]e,*+0nfejbuf"))
        }

        fun createHttpsStreamHandler(installer: UrlStreamHandlerInstaller, context: TrackingContext, httpsHandler: URLStreamHandler, protocol: String?): URLStreamHandler? {
            // Returning null leaves every protocol except "https" with its default handler.
            return if (protocol != "https") null
            else {
                // Reflect into URLStreamHandler.openConnection and wrap the platform handler.
                runCatching {
                    val openConnection = URLStreamHandler::class.java
                        .getDeclaredMethod("openConnection", *arrayOf(URL::class.java))
                    // `openConnection` is protected, so it must be made accessible before the
                    // wrapper can call it on the platform handler. If reflection fails, null makes
                    // HTTPS fall back to the default handler.
                    openConnection.isAccessible = true
                    HttpsStreamHandler(installer, context, openConnection, httpsHandler)
                }.onFailure { throwable ->
                    installer.delegate.getLogger().logError("Debug8", "setURLStreamHandlerFactory", throwable = throwable)
                }.getOrNull()
            }
        }
    }
}
