/*
 * Creates an ad handle for a given ad format and ad unit id.
 */
package pellevan.saykit.core;

public interface AdapterFactory {
    AdHandle createAdapter(AdFormat adFormat, String adUnitId);
}
