/*
 * Routes the user to the Vipps app. selectVipps asks the package manager whether the app is
 * installed. It then opens a payment URL directly, shows a dialog offering to open the app, or
 * shows a dialog offering to install it. The dialog buttons call back into openVippsToEdit or
 * redirectToVippsInstall, so those two run only after the user confirms.
 */
package braroZa.utils.handlers

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import braroZa.utils.FLAlertDialog
import no.jalderex.jalderex.BuildConfig
import no.jalderex.jalderex.R

object VippsHandler {
    const val VIPPS_SCHEME = "jalderex"

    fun openUrl(context: Context?, url: String?) {
        if (!url.isNullOrEmpty()) {
            tryStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    /**
     * Returns false when startActivity throws, for example when no activity can handle the intent.
     * Callers here ignore the result.
     */
    fun tryStartActivity(context: Context?, launchIntent: Intent?): Boolean {
        return try {
            context?.startActivity(launchIntent)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun showOpenVippsDialog(context: Context?) {
        FLAlertDialog.buildAlertDialog(context,
            context?.getString(R.string.go_to_vipps_title_label),
            context?.getString(R.string.go_to_vipps_message_label),
            false,
            context?.getString(R.string.generic_open)
        ) { _, _ -> openVippsToEdit(context) }
    }

    /**
     * A fresh Intent is built on every read, so callers never share one mutable instance.
     */
    val vippsInstallIntent: Intent
        get() = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(BuildConfig.VIPPS_INSTALL_URL)
        }

    fun isVippsInstalled(context: Context?): Boolean {
        return try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // and that exception is what produces false.
            context?.packageManager?.getApplicationInfo(BuildConfig.VIPPS_PACKAGE_NAME, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun openVippsToEdit(context: Context?) {
        // The launch intent comes from the package manager and may be absent. tryStartActivity
        // absorbs any resulting failure.
        tryStartActivity(context, context?.packageManager?.getLaunchIntentForPackage(BuildConfig.VIPPS_PACKAGE_NAME))
    }

    /**
     * With isBuying left at its default of false, an installed app leads to the open dialog, and
     * the URL is ignored.
     */
    fun selectVipps(context: Context?, url: String? = BuildConfig.VIPPS_URL, isBuying: Boolean = false) {
        if(isVippsInstalled(context)) {
            if (isBuying) openUrl(context, url)
            else showOpenVippsDialog(context)
        } else
            showInstallVippsDialog(context)
    }

    fun showInstallVippsDialog(context: Context?) {
        FLAlertDialog.buildAlertDialog(context,
            context?.getString(R.string.install_vipps_title_label),
            context?.getString(R.string.install_vipps_message_label),
            false,
            context?.getString(R.string.generic_install)
        ) { _, _ -> redirectToVippsInstall(context) }
    }

    fun redirectToVippsInstall(context: Context?) {
        context?.startActivity(vippsInstallIntent)
    }
}
