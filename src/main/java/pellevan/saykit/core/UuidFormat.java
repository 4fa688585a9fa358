package pellevan.saykit.core;

/**
 * The shapes of id that BinaryEventWriter packs into bytes: the two all-zero ids, and 36- or
 * 32-character hex ids, with or without dashes, in one letter case.
 */
public enum UuidFormat {
    ShortZeros,
    LongZeros,
    LowercaseDash,
    LowercaseNoDash,
    UppercaseDash,
    UppercaseNoDash
}
