package pellevan.saykit.core

/**
 * Where the push (FCM) token comes from: each subscribe asks for the token once and answers
 * through onToken (null when blank) or onError.
 */
interface PushTokenSource {
    fun subscribe(onToken: (String?) -> Unit, onError: (Throwable) -> Unit)
}
