package pellevan.saykit.core

import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Keeps the language choice and the app version of the stored localization files in the SDK's
 * shared preferences.
 */
class LocalizationPreferencesImpl(private val preferences: SharedPreferences) : LocalizationPreferences, LanguagePreferences {
    override var localizationVersionCode: Int
        get() = preferences.getInt("localization_version_code", 0)
        set(value) = preferences.edit { putInt("localization_version_code", value) }

    override var overriddenLanguage: String?
        get() = preferences.getString("override_language", null)
        set(value) = preferences.edit { putString("override_language", value) }
}
