/*
 * Hosts a card registration flow: once its view exists it starts adding a card through NetsHelper,
 * which is built with this fragment and an anonymous CardTokenizationRegistration. That
 * registration object asks the view model to begin registration and hands the transaction id and
 * redirect URL, or a failure, to the supplied callback. The processResult methods then either
 * fetch the new card details, cancel, or route failures to error dialogs. The view model's
 * transactionId and errorNets are written in registerPayment and read later in
 * handleFailureMessage. Every dialog dismissal and result path ends in finishFragment, whose
 * target depends on the registration argument.
 */
package braroZa.nets

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import eu.quamera.pia.card.CardTokenizationRegistration
import eu.quamera.pia.card.TransactionCallback

import io.reactivex.rxjava3.disposables.CompositeDisposable

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import braroZa.common.NavigationManager
import braroZa.components.SuperFragment
import braroZa.mainactivity.MainActivity
import braroZa.network.ServiceError
import braroZa.network.response.RARSJsonDecoderError
import braroZa.utils.FLAlertDialog
import braroZa.utils.NetworkUtils
import braroZa.utils.extensions.overrideTransition
import braroZa.utils.handlers.BuyTicketErrorHandler
import braroZa.viewmodels.NetsWrapperViewModel

import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.NetsWrapperFragmentBinding

import timber.log.Timber

class NetsWrapperFragment : SuperFragment() {

    companion object {
        /**
         * Written by newInstance and read back in finishFragment, where a missing value counts as
         * false.
         */
        private const val KEY_IS_FROM_REGISTRATION = "data_is_from_registration"

        @JvmStatic
        fun newInstance(isFromRegistration: Boolean) : NetsWrapperFragment {
            return NetsWrapperFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_IS_FROM_REGISTRATION, isFromRegistration)
                }
            }
        }

        private fun cancelPaymentFromDialog(fragment: NetsWrapperFragment) {
            fragment.cancelPayment()
        }

        /**
         * Dismissing the network error dialog or the generic error dialog cancels, so the activity
         * result becomes RESULT_CANCELED.
         */
        private fun onNetworkErrorDismissed(fragment: NetsWrapperFragment, di: DialogInterface, i: Int) {
            fragment.cancelPayment()
        }

        private fun onErrorDialogDismissed(fragment: NetsWrapperFragment, di: DialogInterface, i: Int) {
            fragment.cancelPayment()
        }

        /**
         * Sets the result code and data chosen in handleError before finishing, so the extra
         * reaches the activity result.
         */
        private fun onResultDialogDismissed(
            fragment: NetsWrapperFragment,
            resultCode: Int,
            data: Intent?,
            di: DialogInterface,
            i1: Int
        ) {
            fragment.activity?.setResult(resultCode, data)
            fragment.finishFragment()
        }

        /**
         * Dismissing an alert raised by fetchNewCardDetails still finishes with RESULT_OK.
         */
        private fun onRegistrationErrorDismissed(
            fragment: NetsWrapperFragment,
            di: DialogInterface,
            i: Int
        ) {
            fragment.finishWithResult(Activity.RESULT_OK)
        }

        /**
         * Result code passed to setResult by handleError for failures that show no dialog.
         */
        const val error : Int = 3
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding : NetsWrapperFragmentBinding? = null

    /**
     * Built directly, so each fragment instance has its own; its fields carry state from
     * registerPayment to handleFailureMessage.
     */
    private val viewModel = NetsWrapperViewModel()

    /* BEGIN setup NETS */

    private var netsHelper: NetsHelper? = null
    /**
     * Cleared in onDestroyView.
     */
    private val compositeDisposable = CompositeDisposable()
    private val cardTokenizationRegistration : CardTokenizationRegistration =
        object : CardTokenizationRegistration {
            override fun registerPayment(callbackWithTransaction: TransactionCallback) {
                // Runs in lifecycleScope, so the request stops with the fragment's lifecycle; the
                // handler logs only at debug level for messages that mark cancellation.
                lifecycleScope.launch (CoroutineExceptionHandler { _, throwable ->
                    // Cancellation of the coroutine is only logged at debug level
                    if (listOf("StandaloneCoroutine was cancelled", "Canceled").contains(throwable.message)) {
                        Timber.d(throwable.message + " - " + throwable.stackTraceToString())
                        return@CoroutineExceptionHandler
                    }
                    Timber.e(throwable, "${throwable.suppressed}, ${throwable.localizedMessage}")
                    Timber.e("cardStorageRegistration issue occurred: $throwable")
                }){
                    // Clearing errorNets on success keeps a later failure message from being
                    // matched to an earlier stored error.
                    viewModel.beginNetsCardRegistration().onSuccess { response ->
                        viewModel.transactionId = response.transactionId
                        viewModel.errorNets = null
                        callbackWithTransaction.successWithTransactionIDAndRedirectURL(
                            response.transactionId,
                            Uri.parse(response.redirectUrl)
                        )
                    }.onFailure {
                        // The error is stored rather than passed on; the callback gets null, and
                        // handleFailureMessage later reads the stored error.
                        viewModel.transactionId = null
                        viewModel.errorNets = it
                        callbackWithTransaction.failureWithError(null)
                    }
                }
            }
        }


    /**
     * Sets the result on the host activity before finishFragment decides where to navigate.
     */
    private fun finishWithResult(resultCode : Int){
        activity?.setResult(resultCode)

        finishFragment()
    }

    private fun handleError(throwable: Throwable){
        when(throwable){
            is RARSJsonDecoderError -> {
                // For example, responseCode 9 shows a result dialog whose dismissal sets
                // RESULT_CANCELED with intent_extra_status 1, while responseCode 5 finishes
                // immediately with result code 3.
                if(throwable.rarsApiErrorResponse.responseCode == 9){
                    val data = Intent()
                    data.putExtra("intent_extra_status", 1)
                    showResultDialog(
                        title = throwable.title,
                        message = throwable.message,
                        resultCode = Activity.RESULT_CANCELED,
                        data = data
                    )
                } else {
                    finishWithResult(error)
                }
            }

            is ServiceError -> {
                // Dismissing this dialog cancels the payment.
                showErrorDialog(throwable.title, throwable.message)
            }

            else -> {
                finishWithResult(error)
            }

        }
    }

    /* END setup */

    fun finishFragment(){
        val isFromRegistration = arguments?.getBoolean(KEY_IS_FROM_REGISTRATION) ?: false
        if (isFromRegistration){
            // When opened from registration, navigation goes back to the main activity; otherwise
            // the host activity is finished.
            NavigationManager.getBackToMainActivity(this)
        } else {
            activity?.finish()
        }
    }

    fun cancelPayment() {
        finishWithResult(Activity.RESULT_CANCELED)
    }

    /**
     * Throws NullPointerException if called after onDestroyView.
     */
    private fun requireBinding() = binding!!

    fun fetchNewCardDetails(){
        // Same cancellation filtering as in registerPayment, logged under a different tag.
        lifecycleScope.launch (CoroutineExceptionHandler { _, throwable ->
            // Cancellation of the coroutine is only logged at debug level
            if (listOf("StandaloneCoroutine was cancelled", "Canceled").contains(throwable.message)) {
                Timber.d(throwable.message + " - " + throwable.stackTraceToString())
                return@CoroutineExceptionHandler
            }
            Timber.e(throwable, "${throwable.suppressed}, ${throwable.localizedMessage}")
            Timber.e("getNewCard issue occurred: $throwable")
        }){
            viewModel.getNetsCardRegistrationDetails().onSuccess {
                // The activity is finished only after the card details have been fetched, not when
                // the result arrives.
                finishWithResult(Activity.RESULT_OK)
            }.onFailure {
                // Only these two error types lead to a dialog; other failures show nothing and
                // leave the fragment open.
                when(it) {
                    is RARSJsonDecoderError -> {
                        // Uses showErrorAlert, so dismissal finishes with RESULT_OK instead of
                        // cancelling.
                        showErrorAlert(it.title, it.message)
                    }
                    is ServiceError -> {
                        showErrorDialog(it.title, it.message)
                    }
                }
            }
        }
    }


    fun handleFailureMessage(message : String){
        // An error stored by registerPayment takes priority over the failure message.
        val exception = viewModel.errorNets
        if (exception != null){
            handleError(exception)
        } else {
            // With no stored error, the message is handled by BuyTicketErrorHandler, and its
            // callback cancels the payment.
            BuyTicketErrorHandler.handleNetsErrorCode(message, this@NetsWrapperFragment.context, { cancelPaymentFromDialog(this) })
        }
    }

    private fun showErrorDialog(title: String?, message: String?) {
        // When offline, the default communication error texts replace the given title and message.
        if (!NetworkUtils.isInternetAvailable()) {
            FLAlertDialog.buildAlertDialog(
                context,
                ServiceError.DEFAULT_COMMUNICATION_ERROR_TITLE,
                ServiceError.DEFAULT_COMMUNICATION_ERROR_MESSAGE,
                { di: DialogInterface, i: Int -> onNetworkErrorDismissed(this, di, i) }
            )
        } else {
            FLAlertDialog.buildAlertDialog(
                context,
                title,
                message,
                { di: DialogInterface, i: Int -> onErrorDialogDismissed(this, di, i) }
            )
        }
    }

    fun showResultDialog(
        title: String?,
        message: String?,
        resultCode: Int,
        data: Intent?
    ) {
        FLAlertDialog.buildAlertDialog(
            context,
            title,
            message,
            { di: DialogInterface, i: Int -> onResultDialogDismissed(this, resultCode, data, di, i) }
        )
    }

    fun showErrorAlert(title: String?, message: String?) {
        FLAlertDialog.buildAlertDialog(
            context,
            title,
            message,
            { di: DialogInterface, i: Int -> onRegistrationErrorDismissed(this, di, i) }
        )
    }


    /* BEGIN lifecycle calls */

    /**
     * called after onCreate
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        /* NETS */
        netsHelper = NetsHelper(null, cardTokenizationRegistration, null, this)

        // attachToRoot is false because the returned root is attached to the container by the
        // fragment system.
        binding = NetsWrapperFragmentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding drops the view references once the view is destroyed.
        compositeDisposable.clear()
        binding = null
    }


    /* END lifecycle calls */


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the add-card flow each time a view is created.
        startAddCard()
    }



    /* BEGIN NETS */


    /**
     *   Error result
     */
    fun processResultFailure(message: String) {
        activity?.overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.stay_to, R.anim.slide_out_bottom)
        handleFailureMessage(message)
    }

    fun startAddCard() {
        MainActivity.doNotSyncBackFromActivity = true
        // The safe call does nothing if netsHelper was never created.
        netsHelper?.launchAddCard()
        activity?.overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slide_in_bottom, R.anim.stay_from)
    }

    /**
     *   Cancel result
     */
    fun processResultCancellation(message: String) {
        activity?.overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.stay_to, R.anim.slide_out_bottom)
        // The message is ignored; a cancellation always ends with RESULT_CANCELED.
        cancelPayment()
    }


    /**
     *   Success result
     */
    fun processResultSuccess() {
        activity?.overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.stay_to, R.anim.slide_out_bottom)
        // On success the card details are fetched first, and the result is set once that request
        // completes.
        fetchNewCardDetails()
    }

}
