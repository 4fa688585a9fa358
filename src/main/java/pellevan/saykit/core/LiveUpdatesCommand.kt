package pellevan.saykit.core

/** A command's fields under the names its senders read: pstr, pfloat and pint. */
internal val LiveUpdatesResponse.Command.stringValue: String get() = string
internal val LiveUpdatesResponse.Command.floatValue: Float get() = float
internal val LiveUpdatesResponse.Command.intValue: Int get() = int
