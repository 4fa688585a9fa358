package addata;

/**
 * The ad data a player view shows and a cached item keeps.
 */
public class AdData2 {
}
