package pellevan.common.annotations

/**
 * Marks the SDK's internal API: public so that its own modules can reach it, not meant for the
 * game's code.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
annotation class InternalApi
