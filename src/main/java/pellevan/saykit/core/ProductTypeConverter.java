/*
 * Maps a stored integer code back to its ProductType2 entry by a linear scan.
 */
package pellevan.saykit.core;

public final class ProductTypeConverter {
    /**
     * A null code or a code with no matching entry returns null. If two entries shared a code, the
     * first in entries order would win.
     */
    public static ProductType2 fromCode(Integer productType) {
        for (Object record : ProductType2.entries) {
            ProductType2 pt = (ProductType2) record;
            int i = pt.code;
            if (productType == null || i != productType) {
                continue;
            }
            return pt;
        }
        return null;
    }
}
