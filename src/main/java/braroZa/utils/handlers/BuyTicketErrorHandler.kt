/*
 * Turns payment failures into alert dialogs for the user and reports them. For card payments,
 * handleNetsErrorCode matches a string code against PiaErrorCode names. It shows a dialog whose
 * button runs the caller's dismiss callback through a click listener, then sends a warning alarm
 * to the server through sendErrorAlarm. For Vipps, handleVippsStatusCode first looks for an exact
 * VippsStatusCode match, logs a GA event, and shows a dialog and an alarm. Any other code goes to
 * handleGenericVippsStatus, which classifies it by VippsGenericStatusCode range. All texts are
 * read from App.context resources at call time.
 */
package braroZa.utils.handlers

import android.content.Context
import android.content.DialogInterface

import eu.quamera.pia.data.exception.PiaErrorCode

import kotlin.ranges.IntRange

import braroZa.App
import braroZa.log.AlarmLevel
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.network.ServiceError
import braroZa.utils.FLAlertDialog

import no.jalderex.jalderex.R

/**
 * BuyTicketErrorHandler object contains logic regarding payment, vipps and nets errors.
 */

object BuyTicketErrorHandler {

    // region handle nets error

    fun handleNetsErrorCode(
        code: String,
        context: Context?,
        dismiss: () -> Unit = { }
    ) {

        // Codes are compared with enum names as strings, so a match needs the exact,
        // case-sensitive constant name; these four share one try-again message. Any unmatched
        // string, including an empty one, falls through to the final else branch.
        if (code == PiaErrorCode.MERCHANT_TIMEOUT.name || code == PiaErrorCode.TRANSACTION_ALREADY_PROCESSED.name
            || code == PiaErrorCode.NO_TRANSACTION.name || code == PiaErrorCode.TRANSACTION_ALREADY_REVERSED.name
        ) {
            // The trailing lambda is the positive-button listener; it ignores the incoming which
            // and always passes 0 to its handler.
            FLAlertDialog.buildAlertDialog(
                context,
                getNetsErrorTitle(),
                getNetsTryAgainMessage()
            ) { dialog, _ -> onNetsTryAgainClick(dismiss, dialog, 0) }

            // Each branch reports the same title and message the user sees, plus the raw code
            // prefixed with NetsSDK error: as the internal error.
            sendErrorAlarm(getNetsErrorTitle(), getNetsTryAgainMessage(), "NetsSDK error: $code")

        } else if (code == PiaErrorCode.ORIGINAL_TRANSACTION_REJECTED.name) {
            FLAlertDialog.buildAlertDialog(
                context,
                getNetsErrorTitle(),
                getNetsTechnicalFailureMessage()
            ) { dialog, _ -> onNetsTechnicalFailureClick(dismiss, dialog, 0) }

            sendErrorAlarm(getNetsErrorTitle(), getNetsTechnicalFailureMessage(), "NetsSDK error: $code")

        } else if (code == PiaErrorCode.DENIED_BY_3DS.name) {
            FLAlertDialog.buildAlertDialog(
                context,
                getNetsErrorTitle(),
                getNets3dsDeniedMessage()
            ) { dialog, _ -> onNets3dsDeniedClick(dismiss, dialog, 0) }

            sendErrorAlarm(getNetsErrorTitle(), getNets3dsDeniedMessage(), "NetsSDK error: $code")

        } else if (code == PiaErrorCode.INVALID_CARD_NUMBER.name) {
            FLAlertDialog.buildAlertDialog(
                context,
                getNetsErrorTitle(),
                getNetsInvalidNumberMessage()
            ) { dialog, _ -> onInvalidCardDialogClick(dismiss, dialog, 0) }

            sendErrorAlarm(getNetsErrorTitle(), getNetsInvalidNumberMessage(), "NetsSDK error: $code")

        } else if (code == PiaErrorCode.TERMINAL_VALIDATION_ERROR.name) {
            FLAlertDialog.buildAlertDialog(
                context,
                getNetsErrorTitle(),
                getNetsOtherMethodMessage()
            ) { dialog, _ -> onTerminalValidationClick(dismiss, dialog, 0) }

            sendErrorAlarm(getNetsErrorTitle(), getNetsOtherMethodMessage(), "NetsSDK error: $code")

        } else if (code == PiaErrorCode.REQUEST_FAILED.name) {
            // REQUEST_FAILED reuses the app-wide communication error texts from ServiceError
            // instead of a Nets-specific title.
            FLAlertDialog.buildAlertDialog(
                context,
                ServiceError.DEFAULT_COMMUNICATION_ERROR_TITLE,
                ServiceError.DEFAULT_COMMUNICATION_ERROR_MESSAGE
            ) { dialog, _ -> onRequestFailedClick(dismiss, dialog, 0) }

            sendErrorAlarm(
                ServiceError.DEFAULT_COMMUNICATION_ERROR_TITLE,
                ServiceError.DEFAULT_COMMUNICATION_ERROR_MESSAGE,
                "NetsSDK error: $code"
            )

        } else {
            // Fallback for every other code; an unrecognised string shows the general Nets error
            // and sends an alarm in the same format.
            FLAlertDialog.buildAlertDialog(context, getNetsErrorTitle(), getNetsGeneralErrorMessage()) { dialog, _ ->
                onNetsGeneralErrorClick(dismiss, dialog, 0)
            }

            sendErrorAlarm(getNetsErrorTitle(), getNetsGeneralErrorMessage(), "NetsSDK error: $code")

        }
    }

    // region nets error click listeners

    fun onRequestFailedClick(dismiss: () -> Unit , dialog: DialogInterface?, which: Int) {
        // Every Nets listener only invokes dismiss and ignores dialog and which; they differ only
        // in which branch wires them.
        dismiss()
    }

    fun onInvalidCardDialogClick(dismiss: () -> Unit , dialog: DialogInterface?, which: Int) {
        dismiss()
    }

    fun onTerminalValidationClick(dismiss: () -> Unit , dialog: DialogInterface?, which: Int) {
        dismiss()
    }

    fun onNetsGeneralErrorClick(dismiss: () -> Unit , dialog: DialogInterface?, which: Int) {
        dismiss()
    }

    fun onNetsTryAgainClick(dismiss: () -> Unit , dialog: DialogInterface?, which: Int) {
        dismiss()
    }

    fun onNetsTechnicalFailureClick(dismiss: () -> Unit , dialog: DialogInterface?, which: Int) {
        dismiss()
    }

    fun onNets3dsDeniedClick(dismiss: () -> Unit , dialog: DialogInterface?, which: Int) {
        dismiss()
    }

    // endregion

    fun sendErrorAlarm(title: String?, body: String?, internalError: String?) {
        // Alarms go out at level W; a null internalError is sent as an empty string through
        // orEmpty, while title and body are passed as given.
        LogHandler.sendAlarmToServer(title, body, internalError.orEmpty(), AlarmLevel.W)
    }

    // region Nets localizable strings

    private fun getNets3dsDeniedMessage(): String =
        App.context.getString(R.string.nets_3ds_denied)

    /**
     * Each getter reads the resource anew from the application context, so the dialog and the
     * alarm in one branch each trigger a separate lookup.
     */
    private fun getNetsErrorTitle(): String =
        App.context.getString(R.string.nets_error_title)

    private fun getNetsGeneralErrorMessage(): String =
        App.context.getString(R.string.nets_general_error)

    private fun getNetsInvalidNumberMessage(): String =
        App.context.getString(R.string.nets_invalid_number)

    private fun getNetsTechnicalFailureMessage(): String =
        App.context.getString(R.string.nets_technical_failure)

    private fun getNetsTryAgainMessage(): String =
        App.context.getString(R.string.nets_try_again)

    private fun getNetsOtherMethodMessage(): String =
        App.context.getString(R.string.nets_try_another_payment_method)

    // endregion

    // endregion

    // region handle vipps error

    fun handleVippsStatusCode(
        code: Int,
        context: Context?,
        action: () -> Unit = { }
    ): VippsGenericStatusCode {

        // An exact match against the specific VippsStatusCode values takes priority. Any other
        // code, e.g. 275, returns early through the range-based generic handler, which also
        // supplies the return value.
        val status = VippsStatusCode.values().firstOrNull { it.statusCode == code } ?: return handleGenericVippsStatus(code, context, action)

        // log ga event
        if (status == VippsStatusCode.Cancel) LogHandler.logGAEvent(GAEvent.CancelWithVipps) else LogHandler.logGAEvent(
            GAEvent.ErrorWithVipps
        )

        // The GA event above is CancelWithVipps only for Cancel and ErrorWithVipps otherwise. The
        // when covers all six VippsStatusCode constants. Each branch shows a dialog and sends an
        // alarm whose internal text includes the enum name, e.g. vippsStatus error: Cancel.
        when (status) {
            VippsStatusCode.Cancel -> {
                // Cancel and TimeOutOrExpired pass no click listener, so their button behaviour is
                // whatever FLAlertDialog.buildAlertDialog defaults to.
                FLAlertDialog.buildAlertDialog(
                    context,
                    getVippsCancelledTitle(),
                    getVippsCancelledMessage()
                )

                sendErrorAlarm(getVippsCancelledTitle(), getVippsCancelledMessage(), "vippsStatus error: $status")
            }

            VippsStatusCode.NoProfile -> {
                // hasCancel = false is passed with an Open label on the positive button, whose
                // listener calls onNoProfileClick with the same nullable context.
                FLAlertDialog.buildAlertDialog(context,
                    title = getVippsNoProfileTitle(),
                    message = getNoProfileMessage(),
                    hasCancel = false,
                    yesButtonText = getOpenLabel(),
                    yesClickListener = { dialog, which -> onNoProfileClick(context, dialog, which) }
                )

                sendErrorAlarm(getVippsNoProfileTitle(), getNoProfileMessage(), "vippsStatus error: $status")
            }

            VippsStatusCode.LoginFailed -> {
                // The positional false and label fill hasCancel and yesButtonText, matching
                // the named arguments in the NoProfile call.
                FLAlertDialog.buildAlertDialog(context,
                    getVippsLoginFailedTitle(),
                    getVippsLoginFailedMessage(),
                    false,
                    getOpenLabel()
                ) { dialog, which -> onLoginFailedClick(context, dialog, which) }

                sendErrorAlarm(getVippsLoginFailedTitle(), getVippsLoginFailedMessage(), "vippsStatus error: $status")
            }

            // Shares the Open label with LoginFailed, but its listener calls
            // onNotSupportedActionClick, which uses VippsHandler.redirectToVippsInstall instead of
            // openVippsToEdit.
            VippsStatusCode.NotSupportedAction -> {
                FLAlertDialog.buildAlertDialog(context,
                    getVippsUpdateTitle(),
                    getUpdateVippsMessage(),
                    false,
                    getOpenLabel()
                ) { dialog, which -> onNotSupportedActionClick(context, dialog, which) }

                sendErrorAlarm(getVippsUpdateTitle(), getUpdateVippsMessage(), "vippsStatus error: $status")
            }

            VippsStatusCode.TimeOutOrExpired -> {
                FLAlertDialog.buildAlertDialog(context, getVippsErrorTitle(), getNoConnectionMessage())

                sendErrorAlarm(getVippsErrorTitle(), getNoConnectionMessage(), "vippsStatus error: $status")
            }

            VippsStatusCode.FraudValidation -> {
                // The Edit button runs the caller's action through onFraudValidationClick; with
                // the default empty action the press triggers nothing beyond the dialog's own
                // handling.
                FLAlertDialog.buildAlertDialog(context,
                    getVippsErrorTitle(),
                    getVippsFraudMessage(),
                    hasCancel = false,
                    yesButtonText = getEditButtonText(),
                    yesClickListener = { _, _ -> onFraudValidationClick(action) }
                )

                sendErrorAlarm(getVippsErrorTitle(), getVippsFraudMessage(), "vippsStatus error: $status")
            }
        }

        // Every matched specific status returns DefaultError, e.g. 202 returns DefaultError even
        // though 202 lies in the InputError range.
        return VippsGenericStatusCode.DefaultError
    }

    // region click listeners

    fun onNoProfileClick(context: Context?, dialog: DialogInterface?, which: Int) {
        // Both profile-related listeners ignore dialog and which and forward only the context to
        // VippsHandler.
        VippsHandler.openVippsToEdit(context)
    }

    fun onLoginFailedClick(context: Context?, dialog: DialogInterface?, which: Int) {
        VippsHandler.openVippsToEdit(context)
    }

    fun onNotSupportedActionClick(context: Context?, dialog: DialogInterface?, which: Int) {
        VippsHandler.redirectToVippsInstall(context)
    }

    fun onFraudValidationClick(action: () -> Unit) {
        action()
    }

    // endregion
    // region vipps status code

    // vipps response status error code
    enum class VippsStatusCode(val statusCode: Int) {
        /**
         * statusCode is the value compared against the incoming code in handleVippsStatusCode;
         * each must stay unique, since firstOrNull takes the first match.
         */
        Cancel(statusCode = 202),
        NoProfile(statusCode = 302),
        LoginFailed(statusCode = 303),
        NotSupportedAction(statusCode = 304),
        TimeOutOrExpired(statusCode = 401),
        FraudValidation(statusCode = 451);
    }

    // endregion
    // region vipps status code range

    // vipps response status range error code
    enum class VippsGenericStatusCode(val range: IntRange) {
        /**
         * Ranges use until, so each upper bound is exclusive; together they cover 100 to 999
         * without gaps or overlaps, e.g. 250 belongs to UserActionError, not InputError.
         */
        Success(100 until 200),                 // success range
        InputError(200 until 250),              // input validation error
        UserActionError(250 until 300),         // user action error
        AuthenticationError(300 until 400),     // user information or authentication error
        TransactionError(400 until 450),        // vipps transaction error
        FraudError(450 until 500),              // user profile fraud error
        DefaultError(500 until 1000);           // default error range
    }

    // endregion
    // region find vipps generic status code

    //to handle instead of specific response code use response range code
    private fun findGenericStatusCode(statusCode: Int): VippsGenericStatusCode {
        // Codes outside every range, such as 99, 1000 or a negative number, fall back to
        // DefaultError, the same constant that covers 500 to 999.
        return VippsGenericStatusCode.values().firstOrNull { statusCode in it.range } ?: VippsGenericStatusCode.DefaultError
    }

    // endregion
    // region handle vipps generic error

    private fun handleGenericVippsStatus(
        code: Int,
        context: Context?,
        action: () -> Unit
    ): VippsGenericStatusCode {

        // Example: 150 maps to Success and returns at once with no dialog or event. 451 never
        // reaches here because FraudValidation matches first, but 460 maps to FraudError and shows
        // the Edit dialog.
        val genericStatusCode = findGenericStatusCode(code)

        if (genericStatusCode == VippsGenericStatusCode.Success)
            return genericStatusCode

        // log ga event
        LogHandler.logGAEvent(GAEvent.ErrorWithVipps)

        // Every non-success result logs ErrorWithVipps and shows a dialog, but unlike the specific
        // path no server alarm is sent.
        when (genericStatusCode) {
            // Four categories share the generic error title and message, e.g. 320
            // (AuthenticationError) and 700 (DefaultError) show identical dialogs.
            VippsGenericStatusCode.InputError, VippsGenericStatusCode.AuthenticationError,
            VippsGenericStatusCode.TransactionError, VippsGenericStatusCode.DefaultError -> {
                FLAlertDialog.buildAlertDialog(
                    context,
                    getVippsErrorTitle(),
                    getVippsErrorMessage()
                )
            }

            // Codes 250 to 299 reuse the cancelled texts of the specific Cancel status.
            VippsGenericStatusCode.UserActionError -> {
                FLAlertDialog.buildAlertDialog(
                    context,
                    getVippsCancelledTitle(),
                    getVippsCancelledMessage()
                )
            }

            // Built like the FraudValidation dialog, with the Edit button running the caller's
            // action through onFraudErrorClick.
            VippsGenericStatusCode.FraudError -> {
                FLAlertDialog.buildAlertDialog(
                    context,
                    getVippsErrorTitle(),
                    getVippsFraudMessage(),

                    hasCancel = false,
                    yesButtonText = getEditButtonText(),
                    yesClickListener = { _, _ -> onFraudErrorClick(action) }
                )
            }

            else -> {
                FLAlertDialog.buildAlertDialog(
                    context,
                    ServiceError.DEFAULT_COMMUNICATION_ERROR_TITLE,
                    ServiceError.DEFAULT_COMMUNICATION_ERROR_MESSAGE
                )
            }
        }

        // Returns the classified range, so the caller can tell Success apart from the error
        // categories.
        return genericStatusCode
    }

    // endregion
    // region click listeners

    private fun onFraudErrorClick(action: () -> Unit) {
        action()
    }

    // endregion

    // endregion

    // region Vipps localizable strings

    private fun getVippsErrorTitle(): String {
        // Vipps texts, like the Nets ones, are resolved through App.context on each call, not from
        // the context argument passed to the handlers.
        return App.context.getString(R.string.vipps_error_title)
    }

    private fun getVippsCancelledTitle(): String {
        return App.context.getString(R.string.vipps_error_title_cancelled)
    }

    private fun getVippsLoginFailedTitle(): String {
        return App.context.getString(R.string.vipps_error_title_login_failed)
    }

    private fun getVippsNoProfileTitle(): String {
        return App.context.getString(R.string.vipps_error_title_no_profile)
    }

    private fun getVippsUpdateTitle(): String {
        return App.context.getString(R.string.vipps_error_title_update_vipps)
    }

    private fun getNoConnectionMessage(): String {
        return App.context.getString(R.string.vipps_error_message_no_connection)
    }

    private fun getNoProfileMessage(): String {
        return App.context.getString(R.string.vipps_error_message_no_profile)
    }

    private fun getUpdateVippsMessage(): String {
        return App.context.getString(R.string.vipps_error_message_update_vipps)
    }

    private fun getVippsErrorMessage(): String {
        return App.context.getString(R.string.vipps_error_message)
    }

    private fun getVippsCancelledMessage(): String {
        return App.context.getString(R.string.vipps_error_message_cancelled)
    }

    private fun getVippsFraudMessage(): String {
        return App.context.getString(R.string.vipps_error_message_fraud)
    }

    private fun getVippsLoginFailedMessage(): String {
        return App.context.getString(R.string.vipps_error_message_login_failed)
    }

    /**
     * Shared button labels: Open for the profile, login and update dialogs, and Edit for both
     * fraud dialogs.
     */
    private fun getOpenLabel(): String {
        return App.context.getString(R.string.generic_open)
    }

    private fun getEditButtonText(): String {
        return App.context.getString(R.string.generic_edit)
    }

    // endregion

}
