package pellevan.saykit.core

/**
 * The stored consent flag and its grant time. ConsentStorage is the implementation; callers cast to
 * it.
 */
interface ConsentStorageApi {
    fun grantConsent()
}
