package pellevan.saykit.core

/**
 * Base of the SDK's JSON models, which Gson reads and writes.
 */
abstract class BaseModel
