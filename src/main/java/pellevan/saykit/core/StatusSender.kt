package pellevan.saykit.core

/**
 * What tells the player a status message: a title (or none), a message and one button, all string
 * resources (AppInfoReporter.sendStatus).
 */
interface StatusSender
