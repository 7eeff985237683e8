package braroZa.utils

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A SimpleDateFormat in the app's chosen language: Norwegian for "nb", English for "en", and the
 * device locale before a language is chosen.
 */
class JalderexLocaleFormat(pattern: String) : SimpleDateFormat(pattern, appLocale()) {

    companion object {
        private fun appLocale(): Locale {
            return when (PrefUtil.applicationLangPref) {
                "nb" -> Locale("nb", "NO")
                "en" -> Locale.ENGLISH
                else -> Locale.getDefault()
            }
        }
    }
}
