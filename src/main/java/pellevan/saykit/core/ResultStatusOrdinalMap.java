/*
 * Builds, once at class load, a lookup table with one slot per ResultStatus value. Eight ordinals
 * get case numbers 1 to 8, and every other slot stays 0.
 */
package pellevan.saykit.core;

// Maps ResultStatus ordinals to switch case indices
public abstract class ResultStatusOrdinalMap {
    public static final int[] $SwitchMap$pellevan$saykit$a$ResultStatus;

    static {
        // For example, ordinal 21 yields 2 and ordinal 3 yields 0. ResultStatus must have at least
        // 22 values for these writes to fit.
        int[] ordinals = new int[ResultStatus.all().length];
        try {
            ordinals[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[21] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[12] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[2] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[14] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[20] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[5] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[6] = 8;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$pellevan$saykit$a$ResultStatus = ordinals;
    }
}
