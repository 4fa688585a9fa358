package pellevan.saykit.core

/**
 * How the app's signing certificates compare with the expected fingerprints (sk_entries): one of
 * them is expected (Valid), none is (Invalid), none are configured (NotConfigured), or the
 * certificates could not be read (SignatureMismatch, whose value is the error message).
 */
sealed class SignatureStatus {
    object Valid : SignatureStatus()

    object Invalid : SignatureStatus()

    object NotConfigured : SignatureStatus()

    data class SignatureMismatch(val value: String) : SignatureStatus()
}
