/*
 * Suspends until the shared SayKit ad manager, taken as AdManagerImpl, finishes its init.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKit

class AdManagerWarmup {
    suspend operator fun invoke() {
        (SayKit.adManager as AdManagerImpl).init()
    }
}
