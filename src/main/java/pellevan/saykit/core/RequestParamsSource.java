package pellevan.saykit.core;

/**
 * Has no members; RequestParamsBuilder implements it as a type tag.
 */
public interface RequestParamsSource {
}
