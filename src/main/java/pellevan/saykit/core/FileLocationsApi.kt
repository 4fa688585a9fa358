package pellevan.saykit.core

/**
 * The app's file directories (internal, external and shared preferences). FileLocations is the
 * implementation; callers read its fields.
 */
interface FileLocationsApi
