/*
 * Takes a one-shot snapshot of the runtime environment through the owner's deps: signature check,
 * root, emulator and hook detection, and VPN state. It packs the results into a JSON object and
 * sends it with the signature result as an environment event on the background context. collect is
 * the entry point and keeps any failure from reaching its caller, except coroutine cancellation.
 */
package pellevan.saykit.core

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal class EnvironmentCollector(
    private val owner: EnvironmentTracker
) {
    suspend fun collect() {
        try {
            collectEnvironment()
        } catch (e: CancellationException) {
            // Rethrowing keeps structured cancellation working; swallowing it would let the caller
            // carry on after its scope was cancelled.
            throw e
        } catch (e: Throwable) {
            owner.deps.logger.error("EnvironmentTracker", "init", "sk_environment failed", e)
            owner.deps.event.exception(name = "sk_exception", source = "sk_environment failed", message = e.message)
        }
    }

    private suspend fun collectEnvironment() = with(owner) {
        val startTime = System.currentTimeMillis()

        val appSignature = deps.signatureChecker.verifySuspend()
        val rootDetection = deps.rootChecker.check()
        val emulatorDetection = deps.emulatorDetector.detectEmulatorAsync()
        val hookDetection = deps.hookDetector.detect()
        // Reads the network state flow's current value once instead of waiting for updates.
        val networkStatus = deps.networkSource.status.value

        // Covers only the checks, not JSON building or sending; for example, a start at 1000 and
        // an end at 1250 gives 250.
        val collectedAt = System.currentTimeMillis() - startTime
        deps.logger.info("EnvironmentTracker", "init", "env info collected for ${collectedAt}ms")

        val json = JsonObject().apply {
            addProperty("package_name", deps.appInfo.packageName)
            // A missing installer is written as the string "null", so the key is always present.
            addProperty("installer", deps.installerName() ?: "null")
            
            val signatureStatus = when (val status = appSignature.status) {
                SignatureStatus.Valid -> "valid"
                SignatureStatus.Invalid -> "invalid"
                SignatureStatus.NotConfigured -> "not configured"
                is SignatureStatus.SignatureMismatch -> status.value
            }
            // A mismatch reports its own value instead of a fixed label.
            addProperty("signature_status", signatureStatus)
            
            val signaturesArray = JsonArray()
            appSignature.signatures.forEach { signaturesArray.add(it) }
            add("signature", signaturesArray)
            
            // Root, emulator, hook and VPN keys are added only when detected, so a missing key
            // means that check was negative.
            if (rootDetection.isRooted) addProperty("root", rootDetection.reason)
            if (emulatorDetection.isEmulator) addProperty("emulator", emulatorDetection.matchSignature)
            
            if (hookDetection.isHooked) {
                addProperty("hook", "${hookDetection.tool}:${hookDetection.reason}")
            }
            
            if (networkStatus.isVpnActive) {
                addProperty("vpn", 1)
            }
            
            addProperty("duration", collectedAt)
        }

        withContext(deps.backgroundContext) {
            deps.event.environment(json, appSignature)
        }
    }
}
