package pellevan.saykit.core;

/**
 * ImpressionDataBuilder implements it: it builds the payload an ad is shown with.
 */
public interface ImpressionDataSource {
    /**
     * The impression payload an ad is shown with: the placement, the floor and the floor index it
     * loaded at.
     */
    String buildPayload(String placement, Float floor, Integer floorIndex);
}
