package pellevan.saykit.core

/**
 * What loading the consent form ended with: the form (FormSuccess) or the error (ErrorState).
 */
internal sealed interface ErrorStateBase
