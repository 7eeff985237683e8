package braroZa.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import androidx.core.content.ContextCompat
import braroZa.network.ServiceError
import no.jalderex.jalderex.R

/**
 * Builds and shows the app's alert dialogs. None of them can be cancelled from outside; a button
 * closes them. Nothing is shown without a context.
 */
object FLAlertDialog {

    private fun builder(context: Context, title: String?, message: String?): AlertDialog.Builder {
        return AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
    }

    /** Shows the dialog and gives its two buttons the colours of the set. */
    private fun showWithColors(context: Context, builder: AlertDialog.Builder, colors: AlertDialogColors): AlertDialog {
        val dialog = builder.create()
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                ?.setTextColor(ContextCompat.getColor(context, colors.positiveButtonTextColor))
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                ?.setTextColor(ContextCompat.getColor(context, colors.negativeButtonTextColor))
        }
        dialog.show()
        return dialog
    }

    /** A dialog with a single OK button. */
    fun buildAlertDialog(context: Context?, title: String?, message: String?): AlertDialog? {
        return buildAlertDialog(context, title, message, null as DialogInterface.OnClickListener?)
    }

    /** A dialog with a single OK button; the listener runs when it is dismissed. */
    fun buildAlertDialog(
        context: Context?,
        title: String?,
        message: String?,
        onDismissListener: DialogInterface.OnDismissListener?
    ): AlertDialog? {
        context ?: return null
        val builder = builder(context, title, message)
            .setPositiveButton(context.getString(R.string.generic_ok), null)
            .setOnDismissListener(onDismissListener)
        return showWithColors(context, builder, AlertDialogColors.DEFAULT)
    }

    /** A dialog with a single OK button that runs the listener. */
    fun buildAlertDialog(
        context: Context?,
        title: String?,
        message: String?,
        onClickListener: DialogInterface.OnClickListener?
    ): AlertDialog? {
        return buildAlertDialog(context, title, message, context?.getString(R.string.generic_ok), onClickListener)
    }

    /** A dialog with a single button of the given text. */
    fun buildAlertDialog(
        context: Context?,
        title: String?,
        message: String?,
        buttonText: String?,
        onClickListener: DialogInterface.OnClickListener?
    ): AlertDialog? {
        return buildAlertDialog(context, title, message, false, buttonText, onClickListener)
    }

    /** A dialog with one action button and, when hasCancel is set, a cancel button beside it. */
    fun buildAlertDialog(
        context: Context?,
        title: String?,
        message: String?,
        hasCancel: Boolean,
        yesButtonText: String?,
        yesClickListener: DialogInterface.OnClickListener?
    ): AlertDialog? {
        context ?: return null
        val builder = builder(context, title, message)
            .setPositiveButton(yesButtonText, yesClickListener)
        if (hasCancel) {
            builder.setNegativeButton(context.getString(R.string.generic_cancel), null)
        }
        return showWithColors(context, builder, AlertDialogColors.DEFAULT)
    }

    /**
     * A dialog with a right (positive) and a left (negative) button. When the left button is the
     * cancelling one the default colours are used, otherwise they are swapped.
     */
    fun buildAlertDialog(
        context: Context?,
        title: String?,
        message: String?,
        isCancelableLeft: Boolean,
        buttonTextRight: String?,
        onClickRight: DialogInterface.OnClickListener?,
        buttonTextLeft: String?,
        onClickLeft: DialogInterface.OnClickListener?
    ): AlertDialog? {
        context ?: return null
        val builder = builder(context, title, message)
            .setPositiveButton(buttonTextRight, onClickRight)
            .setNegativeButton(buttonTextLeft, onClickLeft)
        val colors = if (isCancelableLeft) AlertDialogColors.DEFAULT else AlertDialogColors.DEFAULT_REVERSED
        return showWithColors(context, builder, colors)
    }

    /**
     * Like the one-button dialog with an optional cancel button, with TalkBack hints read out for
     * the two buttons. An empty button text gives OK.
     */
    fun buildAlertDialogWithButtonTalkBack(
        context: Context?,
        title: String?,
        message: String?,
        hasCancel: Boolean,
        yesButtonText: String?,
        yesClickListener: DialogInterface.OnClickListener?,
        positiveButtonTalkBackHint: String?,
        negativeButtonTalkBackHint: String?
    ): AlertDialog? {
        context ?: return null
        val text = if (yesButtonText.isNullOrEmpty()) context.getString(R.string.generic_ok) else yesButtonText
        val dialog = buildAlertDialog(context, title, message, hasCancel, text, yesClickListener) ?: return null
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.contentDescription = positiveButtonTalkBackHint
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.contentDescription = negativeButtonTalkBackHint
        return dialog
    }

    /** A dialog without buttons that cannot be closed: the app cannot be used past it. */
    fun getBuildRootedDialog(context: Context?, title: String?, message: String?): AlertDialog.Builder? {
        context ?: return null
        return builder(context, title, message)
    }

    fun buildRootedDialog(context: Context?, title: String?, message: String?): AlertDialog? {
        return getBuildRootedDialog(context, title, message)?.show()
    }

    /** The dialog shown for an app that was not installed from the store: one closing button. */
    fun buildSideLoadedApkDialog(
        context: Context?,
        title: String?,
        message: String?,
        buttonText: String?,
        onClickListener: DialogInterface.OnClickListener?
    ): AlertDialog? {
        context ?: return null
        val builder = builder(context, title, message)
            .setPositiveButton(buttonText, onClickListener)
        return showWithColors(context, builder, AlertDialogColors.DEFAULT)
    }

    /** Shows the unauthorized error in the dark dialog style with an OK button. */
    fun getUnauthorizedAlertDialog(activity: Activity, error: ServiceError): AlertDialog {
        val dialog = UnauthorizedAlertDialog(activity)
        dialog.setTitle(error.title)
        dialog.setMessage(error.description)
        dialog.setCancelable(false)
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.generic_ok)) { d, _ -> d.dismiss() }
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            ?.setTextColor(ContextCompat.getColor(activity, AlertDialogColors.ACCENT_WHITE.positiveButtonTextColor))
        return dialog
    }

    /**
     * Insets the dialog's window by the given margins in pixels; a null margin gives 24 dp
     * horizontally and none vertically.
     */
    fun setMarginsToDialog(dialog: Dialog, horizontalMargin: Int?, verticalMargin: Int?) {
        val horizontal = horizontalMargin ?: GUIUtils.dpToPx(24f, dialog.context)
        val vertical = verticalMargin ?: 0
        dialog.window?.decorView?.setPadding(horizontal, vertical, horizontal, vertical)
    }
}
