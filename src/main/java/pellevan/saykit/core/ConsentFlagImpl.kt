package pellevan.saykit.core

/**
 * The effective consent flag: on while both the user's choice and availability are on
 * (ConsentState2).
 */
class ConsentFlagImpl {
    @Volatile
    var enabled = ConsentState2.userEnabled && ConsentState2.available
}
