package pellevan.saykit.core;

/**
 * Has no members; ImpressionDataBuilder implements it as a type tag.
 */
public interface ImpressionDataSource {
}
