package pellevan.saykit.core;

/**
 * Room type converter of Store: the platform id is what the database keeps.
 */
public final class StoreConverter {
    /**
     * A null store is stored as NULL.
     */
    public static Integer fromStore(Store store) {
        if (store != null) {
            return Integer.valueOf(store.platformId);
        }
        return null;
    }
}
