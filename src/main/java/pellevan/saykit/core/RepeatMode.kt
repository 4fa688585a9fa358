package pellevan.saykit.core

/**
 * How a notification repeats, kept as the code 0 to 4 (RepeatModeAdapter): not at all, or by one of
 * the four repeat modes.
 */
sealed class RepeatMode

/** Code 0: the notification does not repeat; unknown codes read back as this. */
class RepeatNone : RepeatMode()

/** Code 1. */
class RepeatOne : RepeatMode()

/** Code 2. */
class RepeatTwo : RepeatMode()

/** Code 3. */
class RepeatThree : RepeatMode()

/** Code 4. */
class RepeatFour : RepeatMode()
