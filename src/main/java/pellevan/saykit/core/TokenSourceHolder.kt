package pellevan.saykit.core

import okio.Source

/**
 * Holds the source a token is read from (TokenFetchContinuation): null while there is none.
 */
interface TokenSourceHolder {
    val source: Source?
}
