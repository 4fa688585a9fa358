/*
 * Contract for creating an AdSource for a given ad unit id.
 */
package pellevan.saykit.core;

public interface AdSourceFactory {
    AdSource create(String adUnitId);
}
