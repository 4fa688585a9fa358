package pellevan.saykit.core

/** Over what the last show time of a format is asked: this session's shows. */
internal enum class ShowScope {
    Session,
}

/** The last time an ad of the format was on screen, within the scope (the history is per session). */
internal fun AdShowHistory.lastShowTime(format: AdFormat, scope: ShowScope) = lastShownAt(format)
