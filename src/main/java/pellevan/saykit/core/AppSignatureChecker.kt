/*
 * Computes SHA-1 fingerprints of the app's own signing certificates and checks them against a
 * string-array resource of expected fingerprints, returning the hashes together with a status.
 * verify recomputes on every call, while verifySuspend serializes callers with a mutex, runs on
 * the io context and returns the first result it stored. Fingerprints on both sides pass through
 * normalizeFingerprint, so letter case, colons and outer spaces don't affect matching.
 */
package pellevan.saykit.core

import android.content.pm.PackageManager
import android.os.Build
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import pellevan.saykit.R
import pellevan.shared.util.emptyString
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

class AppSignatureChecker(components: SignatureCheckerDependencies) : SignatureVerifier, SignatureCheckerDependencies by components {
    private val mutex = Mutex()
    /**
     * Filled by verifySuspend on its first call and returned by later ones; verify neither reads
     * nor writes it.
     */
    var cachedResult: AppSignature? = null

    @Throws(PackageManager.NameNotFoundException::class, NoSuchAlgorithmException::class)
    private fun getSignatureHashes(): List<String> {
        val packageName = context.packageName
        val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val packageInfo = context.packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_SIGNING_CERTIFICATES
            )
            packageInfo.signingInfo!!.apkContentsSigners
        } else {
            @Suppress("DEPRECATION")
            val packageInfo = context.packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_SIGNATURES
            )
            @Suppress("DEPRECATION")
            packageInfo.signatures!!
        }
        val messageDigest = MessageDigest.getInstance("SHA-1")

        return signatures.map { signature ->
            val digest = messageDigest.digest(signature.toByteArray())
            // Masking turns each byte into 0..255, printed as two uppercase hex digits with no
            // separator (e.g. -1 becomes FF), which is already in normalized form.
            digest.joinToString(emptyString) { "%02X".format(it.toInt() and 0xFF) }
        }
    }

    fun verify(): AppSignature {
        // A missing package, a null signing info hitting !!, or an unavailable digest is captured
        // here instead of thrown.
        val signaturesResult = runCatching { getSignatureHashes() }

        val expectedSignatures = runCatching {
            context.resources.getStringArray(R.array.sk_entries)
        }.getOrDefault(emptyArray())
            .asSequence()
            .map { it.normalizeFingerprint() }
            .filter { it.isNotEmpty() }
            .toSet()

        // Order matters: a read failure is a mismatch that carries the exception message even when
        // no entries are configured. Only after that does an empty set mean NotConfigured, and a
        // single matching hash is enough for Valid.
        val status = when {
            signaturesResult.isFailure -> {
                val message = signaturesResult.exceptionOrNull()?.message ?: emptyString
                SignatureStatus.SignatureMismatch(message)
            }
            expectedSignatures.isEmpty() ->
                SignatureStatus.NotConfigured
            signaturesResult.getOrDefault(emptyList()).any {
                expectedSignatures.contains(it.normalizeFingerprint())
            } ->
                SignatureStatus.Valid
            else ->
                SignatureStatus.Invalid
        }

        return AppSignature(
            signatures = signaturesResult.getOrDefault(emptyList()),
            status = status
        )
    }

    suspend fun verifySuspend(): AppSignature = mutex.withLock {
        return@withLock withContext(coroutineContexts.io) {
            cachedResult ?: verify().also { cachedResult = it }
        }
    }

    private companion object {
        fun String.normalizeFingerprint(): String =
            uppercase(Locale.ROOT)
                .replace(":", emptyString)
                .trim()
    }
}
