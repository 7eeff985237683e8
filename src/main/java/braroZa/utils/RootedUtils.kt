package braroZa.utils

import android.os.Build
import java.io.File

/**
 * Detects a rooted device: a build signed with test keys, a root manager app, or an su binary in
 * one of the usual places.
 */
object RootedUtils {
    private val suPaths = listOf(
        "/system/app/Superuser.apk",
        "/sbin/su",
        "/system/bin/su",
        "/system/xbin/su",
        "/data/local/xbin/su",
        "/data/local/bin/su",
        "/system/sd/xbin/su",
        "/system/bin/failsafe/su",
        "/data/local/su",
        "/su/bin/su"
    )

    fun isRooted(): Boolean {
        return isTestKeysBuild() || suPaths.any { File(it).exists() } || canRunSu()
    }

    private fun isTestKeysBuild(): Boolean {
        val tags = Build.TAGS
        return tags != null && tags.contains("test-keys")
    }

    private fun canRunSu(): Boolean {
        var process: Process? = null
        return try {
            process = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
            process.inputStream.bufferedReader().readLine() != null
        } catch (e: Throwable) {
            false
        } finally {
            process?.destroy()
        }
    }
}
