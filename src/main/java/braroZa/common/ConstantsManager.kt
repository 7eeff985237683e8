/*
 * Supplies BaseConstantsManager values by reading their sources on each call: build constants, the
 * stored user in StorageModel, the language preference and the secure Android ID. allowDebug is
 * hard-wired to false.
 */
package braroZa.common

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import braroZa.App
import braroZa.utils.PrefUtil
import braroZa.utils.StorageModel
import no.jalderex.jalderex.BuildConfig

class ConstantsManager : BaseConstantsManager {

    override fun allowDebug(): Boolean {
        return false
    }

    override fun androidOSVersion(): String {
        return Build.VERSION.RELEASE
    }

    override fun appGuid(): String? {
        return StorageModel.getInstance().user.guid
    }

    /**
     * Narrows the interface's Int? to a non-null Int, which ApiConfig compares against 0.
     */
    override fun appId(): Int {
        return StorageModel.getInstance().user.appId
    }

    override fun appVersionName(): String {
        return BuildConfig.VERSION_NAME
    }

    @SuppressLint("HardwareIds")
    override fun settingsSecureAndroidId(): String {
        // Falls back to "UNRESOLVED" when the platform returns null.
        return Settings.Secure.getString(App.context.contentResolver, Settings.Secure.ANDROID_ID)
            ?: "UNRESOLVED"
    }

    override fun language(): String {
        return PrefUtil.applicationLangPref
    }

    override fun phoneModelName(): String {
        return Build.BRAND + Build.MODEL
    }

}
