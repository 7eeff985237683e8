package braroZa.utils

import android.content.Context
import android.os.Build
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import no.jalderex.jalderex.BuildConfig

object AppUtils {
    private val packageInstallers = setOf("com.google.android.packageinstaller", "com.android.packageinstaller")

    /** True for a debug build, or for an app installed by hand through the package installer. */
    fun isDebugBuildOrInstalledFromPackageInstaller(context: Context?): Boolean {
        if (BuildConfig.DEBUG) return true
        context ?: return false
        val installer = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(context.packageName)
            }
        } catch (e: Exception) {
            null
        }
        return installer in packageInstallers
    }

    /** Runs [task] on a one-off worker thread and blocks the caller until it returns; a failure comes back as an ExecutionException. */
    fun <T> runOnWorker(task: () -> T): T {
        val executor = Executors.newSingleThreadExecutor()
        try {
            return executor.submit(Callable(task)).get()
        } finally {
            executor.shutdown()
        }
    }
}
