package pellevan.saykit.core;

import com.google.gson.reflect.TypeToken;

/**
 * The Gson type of storage.json's contents.
 */
final class UserSettingsTypeToken extends TypeToken<UserSettings> {
}
