package pellevan.saykit.core

/**
 * The answer to an HTTP call whose body is read either way: HttpSuccessResult for a successful
 * status, HttpErrorResult for a failed one.
 */
internal sealed interface HttpResult
