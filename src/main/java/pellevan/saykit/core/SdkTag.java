/*
 * Empty marker interface; AppComponent3's getPlacementStore returns it.
 */
package pellevan.saykit.core;

public interface SdkTag { }
