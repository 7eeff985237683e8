/*
 * Shows the launch screen's update and device-check dialogs, all built through FLAlertDialog.
 * buildForcedAlertDialog chooses between two dialogs. The forced dialog has a single update
 * button. The recommended dialog also offers a skip button. Each dialog shown and each button
 * press is logged as an analytics event. An update button opens the store listing with an
 * ACTION_VIEW intent and records in StorageModel that the user left for the store. If starting
 * that activity throws, a communication error alert is shown instead. Skipping tells the
 * background service that the launch screen may be left.
 */
package braroZa.launchactivity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

import braroZa.factories.ServiceFactory
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.utils.FLAlertDialog
import braroZa.utils.StorageModel

import no.jalderex.jalderex.R

class LaunchAlertDialog {
    companion object {

        /**
         * The flag and the log call come after startActivity inside the try, so they run only when
         * starting the store activity did not throw.
         */
        private fun onForcedUpdateClick(context: Context?, di: DialogInterface, i: Int) {
            try {
                context?.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=no.jalderex.jalderex")
                    )
                )
                StorageModel.instance.setDidLeaveApplicationForPlayStore()
                LogHandler.logGAEvent(GAEvent.UpdateForcedUpdate)
            } catch (e: Exception) {
                FLAlertDialog.buildAlertDialog(
                    context,
                    context?.getString(R.string.alert_communication_error_title),
                    context?.getString(R.string.alert_communication_error_message),
                )
            }
        }

        /**
         * Same flow as the forced handler, differing only in the logged event, so a change to the
         * store launch has to be made in both.
         */
        private fun onRecommendedUpdateClick(context: Context?, di: DialogInterface, i: Int) {
            try {
                context?.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=no.jalderex.jalderex")
                    )
                )
                StorageModel.instance.setDidLeaveApplicationForPlayStore()
                LogHandler.logGAEvent(GAEvent.UpdateRecommendedUpdate)
            } catch (e: Exception) {
                FLAlertDialog.buildAlertDialog(
                    context,
                    context?.getString(R.string.alert_communication_error_title),
                    context?.getString(R.string.alert_communication_error_message),
                )
            }
        }

        /**
         * Pushing true into canLeaveLaunchScreen is what lets the launch screen go on past a
         * recommended update; LaunchViewModel still combines this value with its ticket type cache
         * check.
         */
        private fun onNotNowClick(di: DialogInterface, i: Int) {
            LogHandler.logGAEvent(GAEvent.NotNowRecommendedUpdate)
            ServiceFactory.instance.backgroundService.canLeaveLaunchScreen.accept(true)
        }

        fun buildForcedAlertDialog(
            context: Context?,
            title: String?,
            message: String?,
            outDatedVersion: Boolean,
        ) {
            // When outDatedVersion is true the dialog offers no skip button; when false the
            // recommended dialog's skip button is what unblocks the launch screen.
            if (outDatedVersion) {
                showForcedUpdateDialog(context, title, message)
            } else {
                showRecommendedUpdateDialog(context, title, message)
            }
        }

        fun buildRootedDialog(context: Context?, title: String?, message: String?) {
            FLAlertDialog.buildRootedDialog(context, title, message)
        }

        private fun showForcedUpdateDialog(context: Context?, title: String?, message: String?) {
            LogHandler.logGAEvent(GAEvent.ShowForcedUpdate)
            FLAlertDialog.buildAlertDialog(
                context,
                title,
                message,
                context?.getString(R.string.generic_update),
            ) { di, i ->
                onForcedUpdateClick(context, di, i)
            }
        }

        private fun showRecommendedUpdateDialog(context: Context?, title: String?, message: String?) {
            LogHandler.logGAEvent(GAEvent.ShowRecommendedUpdate)
            FLAlertDialog.buildAlertDialog(
                context,
                title,
                message,
                false,
                context?.getString(R.string.generic_update),
                { di, i ->
                    onRecommendedUpdateClick(context, di, i)
                },
                context?.getString(R.string.generic_skip),
                { di, i ->
                    onNotNowClick(di, i)
                },
            )
        }

        fun showSideLoadDialog(
            context: Context?,
            title: String?,
            message: String?,
            onClickListener: DialogInterface.OnClickListener,
        ) {
            // The label joins the localized close string with a fixed English word; with a null
            // context the string template renders the first part as the text null.
            FLAlertDialog.buildSideLoadedApkDialog(
                context,
                title,
                message,
                "${context?.getString(R.string.generic_close)} app",
                onClickListener,
            )
        }
    }
}
