/*
 * Carries a consent form holder as an ErrorStateBase result, printed as Success(form=...).
 */
package pellevan.saykit.core

internal data class FormSuccess(val form: ConsentFormHolder) : ErrorStateBase {
    override fun toString() = "Success(form=$form)"
}
