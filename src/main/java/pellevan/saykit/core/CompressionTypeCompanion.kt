package pellevan.saykit.core

/**
 * The companion of CompressionType: the codes 1, 2 and 3 that requests and responses use for
 * GZip, Brotli and ZStd.
 */
class CompressionTypeCompanion
