/*
 * Builds the HTTP header maps and language and locale codes that requests use, reading device, app
 * and user values through a single ConstantsManager. Language comes from the app preference first
 * and the device locale second, then narrows to a Norwegian or English code.
 * protocolDefaultsForUserRestHeaders assembles a fresh map on every call, merging app identity
 * headers and an optional test-session header, and mutableProtocolDefaultsForUserRestHeaders
 * copies it so callers can add values of any type.
 */
package braroZa.common

import java.util.Locale
import braroZa.utils.StorageModel

object ApiConfig {
    private val constantsManager = ConstantsManager()

    /**
     * Keeps the text before the first hyphen, or else before the first space: "3.2.1-beta" and
     * "3.2.1 (45)" both give "3.2.1", and a name with neither comes back unchanged.
     */
    private fun stripVersionSuffix(x: String): String {
        when {
            x.contains("-") -> {
                return x.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            }

            x.contains(" ") -> {
                return x.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            }

            else -> return x
        }
    }

    fun appIdAndAppGuidHeaders(): Map<String, String> {
        val appId = constantsManager.appId()
        val appGuid = constantsManager.appGuid()

        // Both identity headers or none: an appId of 0 or a null or empty GUID yields an empty
        // map.
        return if (appId != 0 && !appGuid.isNullOrEmpty()) {
            mapOf(
                Pair("App-Id", appId.toString()),
                Pair("App-Guid", appGuid)
            )
        } else {
            mapOf()
        }
    }

    fun getApiLanguage(): String {
        var language = constantsManager.language()
        if (language.isEmpty()) {
            language = Locale.getDefault().language
        }

        // Only "nb" maps to "no"; any other code, such as "de", falls back to "en".
        return if ("nb".equals(language, ignoreCase = true)) {
            "no"
        } else {
            "en"
        }
    }

    fun getOsLanguage(): String {
        var language = constantsManager.language()
        if (language.isEmpty()) {
            language = "en"
            if ("nb".equals(Locale.getDefault().language, ignoreCase = true)) language = "nb"
        }

        return language
    }

    fun defaultRestHeaders(): MutableMap<String, Any> =
        mutableMapOf("Accept-Language" to getApiLanguage())

    internal fun getLocale(): String {
        // The comparison is case-sensitive, so only exactly "nb" gives "no-NO".
        return if (getOsLanguage().equals("nb")) {
            "no-NO"
        } else {
            "en-GB"
        }
    }

    fun mutableProtocolDefaultsForUserRestHeaders(): MutableMap<String, Any> =
        protocolDefaultsForUserRestHeaders().toMutableMap<String, Any>()

    fun protocolDefaultsForUserRestHeaders(): Map<String, String> = mutableMapOf(
        Pair("Content-Type", "application/json"),
        Pair("Api-Sub-Version", ApiManager.PROTOCOL_VERSION),
        Pair("Device-Type", "A"),
        Pair("App-Version", stripVersionSuffix(constantsManager.appVersionName())),
        Pair("Os-Language", getOsLanguage()),
        Pair("Phone-Model", constantsManager.phoneModelName()),
        Pair("Os-Version", constantsManager.androidOSVersion()),
        Pair("Device-Id", constantsManager.settingsSecureAndroidId())
    ).apply {
        putAll(appIdAndAppGuidHeaders())

        if (!StorageModel.getInstance().mockSessionToken.isNullOrEmpty()) {
            put("Fly-Test-Session", StorageModel.getInstance().mockSessionToken.orEmpty())
        }
    }
}
