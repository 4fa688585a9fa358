package pellevan.saykit.core;

/**
 * The request parameters' builder as the localization request reads it (RequestParamsBuilder: the
 * held hashes with the request's common fields).
 */
public interface RequestParamsSource extends LocalizationParamsBuilder {
}
