package braroZa.utils

import android.content.Context
import androidx.annotation.StringRes
import androidx.preference.PreferenceManager
import timber.log.Timber

/**
 * Encrypted preferences behind PrefUtil and StorageModel. Each value is stored as text in the
 * default shared preferences under the string of its key resource, AES-encrypted by SimpleCrypto
 * with the application's package name as the password and kept as hex. A missing or unreadable
 * value reads as "" (or false / 0 for the typed reads).
 */
object EncPrefUtil {

    private fun prefs(context: Context) = PreferenceManager.getDefaultSharedPreferences(context)

    fun encryptAndSavePref(context: Context, @StringRes keyId: Int, value: String?) {
        val editor = prefs(context).edit()
        if (value == null) {
            editor.remove(context.getString(keyId))
        } else {
            editor.putString(context.getString(keyId), SimpleCrypto.encryptToHex(context.packageName, value))
        }
        editor.apply()
    }

    fun decryptStringPref(context: Context, @StringRes keyId: Int): String {
        val stored = prefs(context).getString(context.getString(keyId), null)
        if (stored.isNullOrEmpty()) return ""
        return try {
            SimpleCrypto.decryptWithKey(context.packageName, stored)
        } catch (e: Exception) {
            Timber.e(e)
            ""
        }
    }

    fun decryptBooleanPref(context: Context, @StringRes keyId: Int): Boolean {
        return decryptStringPref(context, keyId).toBoolean()
    }

    fun decryptLongPref(context: Context, @StringRes keyId: Int): Long {
        return decryptStringPref(context, keyId).toLongOrNull() ?: 0L
    }

    fun decryptIntPref(context: Context, @StringRes keyId: Int): Int {
        return decryptStringPref(context, keyId).toIntOrNull() ?: 0
    }

    fun removeSavedPref(context: Context, @StringRes keyId: Int) {
        prefs(context).edit().remove(context.getString(keyId)).apply()
    }
}
