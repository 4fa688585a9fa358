package pellevan.saykit.core

/**
 * Reports the WebView version of the device.
 */
interface WebViewInfo {
    suspend fun reportVersion()
}
