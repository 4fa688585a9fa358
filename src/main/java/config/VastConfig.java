package config;

/**
 * Settings a VastProcessor is created with.
 */
public class VastConfig {
}
