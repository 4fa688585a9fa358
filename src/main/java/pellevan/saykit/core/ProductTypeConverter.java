package pellevan.saykit.core;

public final class ProductTypeConverter {
    /**
     * Returns the first entry whose code equals productType. A null input or a code with no entry
     * gives null.
     */
    public static ProductRecord fromCode(Integer productType) {
        for (Object record : ProductRecord.entries) {
            ProductRecord pt = (ProductRecord) record;
            int i = pt.code;
            if (productType == null || i != productType) {
                continue;
            }
            return pt;
        }
        return null;
    }
}
