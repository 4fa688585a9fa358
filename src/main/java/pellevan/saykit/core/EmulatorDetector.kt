/*
 * Decides whether the app runs on an emulator by matching android.os.Build fields against known
 * emulator markers, and records which field matched. detectEmulatorAsync serializes callers on a
 * mutex, runs detection on the default dispatcher only once and caches the result, so later calls
 * get the same EmulatorResult. The companion detectEmulator can be called directly and does not
 * touch the cache.
 */
package pellevan.saykit.core

import android.os.Build
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class EmulatorDetector(
    dependencies: CoroutineContextProvider
): EmulatorDetectorApi, CoroutineContextProvider by dependencies {

    private val mutex = Mutex()

    /**
     * Null until the first detectEmulatorAsync finishes; from then on it is the value returned by
     * every later call.
     */
    internal var cachedResult: EmulatorResult? = null

    /**
     * The lock is held across detection, so concurrent first callers wait, then read the cached
     * value instead of detecting again.
     */
    suspend fun detectEmulatorAsync() = mutex.withLock {
        withContext(coroutineContexts.default) {
            cachedResult ?: detectEmulator().also {
                cachedResult = it
            }
        }
    }

    companion object {
        fun detectEmulator(): EmulatorResult {
            // Null Build fields become empty strings, so every check below simply fails for a
            // missing value.
            val fingerprint = Build.FINGERPRINT ?: ""
            val model = Build.MODEL ?: ""
            val manufacturer = Build.MANUFACTURER ?: ""
            val brand = Build.BRAND ?: ""
            val device = Build.DEVICE ?: ""
            val hardware = Build.HARDWARE ?: ""
            val product = Build.PRODUCT ?: ""
            var matchSignature: String? = null

            // Check for common emulator indicators

            // Generic device fingerprints
            if (fingerprint.startsWith("generic")) {
                // The else-if chain stops at the first match, so only one field is reported, in
                // the order fingerprint, model, manufacturer, brand with device, hardware,
                // product. For example, a fingerprint "generic/sdk/x" yields
                // "fingerprint:generic/sdk/x" even if hardware would also match. The fingerprint
                // and brand checks are case-sensitive prefixes; the rest are case-insensitive
                // substrings.
                matchSignature = "fingerprint:$fingerprint"
            }
            else if (fingerprint.startsWith("unknown")) {
                matchSignature = "fingerprint:$fingerprint"
            }

            // Generic device model
            else if (model.contains("google_sdk", ignoreCase = true)) {
                matchSignature = "model:$model"
            }
            else if (model.contains("Emulator", ignoreCase = true)) {
                matchSignature = "model:$model"
            }
            else if (model.contains("Android SDK built for", ignoreCase = true)) {
                matchSignature = "model:$model"
            }
            // Generic manufacturer
            else if (manufacturer.contains("Genymotion", ignoreCase = true)) {
                matchSignature = "manufacturer:$manufacturer"
            }
            // Generic brand and device combination
            else if (brand.startsWith("generic") && device.startsWith("generic")) {
                // Brand and device must both start with generic; a generic brand alone does not
                // match, and the signature names only the brand.
                matchSignature = "brand:$brand"
            }

            // QEMU emulator
            else if (hardware.contains("goldfish", ignoreCase = true)) {
                matchSignature = "hardware:$hardware"
            }
            else if (hardware.contains("ranchu", ignoreCase = true)) {
                matchSignature = "hardware:$hardware"
            }

            // VirtualBox
            else if (hardware.contains("vbox86", ignoreCase = true)) {
                matchSignature = "hardware:$hardware"
            }

            // Generic emulator products
            else if (product.contains("sdk_gphone", ignoreCase = true)) {
                matchSignature = "product:$product"
            }
            else if (product.contains("sdk_google", ignoreCase = true)) {
                matchSignature = "product:$product"
            }
            else if (product.contains("google_sdk", ignoreCase = true)) {
                matchSignature = "product:$product"
            }
            else if (product.contains("emulator", ignoreCase = true)) {
                matchSignature = "product:$product"
            }
            else if (product.contains("simulator", ignoreCase = true)) {
                matchSignature = "product:$product"
            }

            // True exactly when some check above set a signature; otherwise both the flag and the
            // signature stay false and null.
            val isEmulator: Boolean = (
                (matchSignature != null)
            )

            return EmulatorResult(
                isEmulator = isEmulator,
                matchSignature = matchSignature
            )
        }
    }
}
