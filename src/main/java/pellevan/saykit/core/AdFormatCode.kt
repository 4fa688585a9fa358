package pellevan.saykit.core

/**
 * The number a network setting's "types" list gives a full-screen format by: 1 for interstitials,
 * 2 for rewarded ads.
 */
internal val AdFormat.type: Int
    get() = ordinal + 1
