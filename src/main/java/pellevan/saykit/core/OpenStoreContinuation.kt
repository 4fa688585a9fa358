package pellevan.saykit.core

import kotlin.coroutines.Continuation

/**
 * The continuation OfferwallViewModel.openStore resumes once the store has been opened.
 */
class OpenStoreContinuation(completion: Continuation<Unit>) : Continuation<Unit> by completion
