/*
 * Contract for the device, app and user values that ApiConfig turns into request headers.
 */
package braroZa.common

interface BaseConstantsManager {
    fun allowDebug(): Boolean
    fun androidOSVersion(): String
    fun appGuid(): String?
    fun appId(): Int?
    fun appVersionName(): String
    fun language(): String
    fun phoneModelName(): String
    fun settingsSecureAndroidId(): String
}
