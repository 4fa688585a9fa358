/*
 * Captures ConfigLoadState as a Gson TypeToken so that its full type information survives erasure.
 */
package pellevan.saykit.core

private class ConfigLoadStateTypeToken : com.google.gson.reflect.TypeToken<ConfigLoadState>()
