package pellevan.saykit.core

/**
 * Keeps the details of the first ad-block detection, written and read under lock.
 */
class AdBlockDetailsStoreImpl {
    val lock = Any()
    var details: DetectionDetails? = null
}
