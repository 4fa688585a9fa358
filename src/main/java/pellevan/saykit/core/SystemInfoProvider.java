package pellevan.saykit.core;

/**
 * The device's memory figures (RequestParamsDependencies.getSystemInfoProvider). MemoryInfoImpl is
 * the implementation; callers cast to it.
 */
public interface SystemInfoProvider {
}
