/*
 * Drives the screen where the user enters an SMS code. Each text change or keyboard done action
 * reaches onInputChanged. At exactly four characters it shows progress, asks
 * ConfirmationCodeViewModel to verify the code and then to load the profile. Navigation does not
 * happen in that callback: the view model's proceed stream, subscribed in onCreateView, returns to
 * the main activity on COMPLETE and opens profile setup on any other step. The resend link first
 * offers a new SMS, and once the view model reports the code resent it offers a call instead.
 * Fragment subscriptions share one CompositeDisposable that is cleared with the view, along with
 * the view model's own disposables.
 */
package braroZa.fragments

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import io.reactivex.rxjava3.disposables.CompositeDisposable
import braroZa.common.NavigationManager
import braroZa.common.OnTextChangedListener
import braroZa.components.views.CustomFontEditText
import braroZa.components.views.CustomFontTextView
import braroZa.components.views.JalderexMenuEditTextView
import braroZa.components.views.JalderexProgress
import braroZa.log.LogHandler
import braroZa.network.ServiceError
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.WafError
import braroZa.utils.FLAlertDialog
import braroZa.utils.PrefUtil
import braroZa.utils.StorageModel
import braroZa.utils.extensions.removeAccessibilityClickAction
import braroZa.utils.extensions.setAccessibilityClickAction
import braroZa.utils.extensions.setAccessibilityEditTextAction
import braroZa.viewmodels.ConfirmationCodeViewModel
import braroZa.viewmodels.ProceedStep
import no.jalderex.jalderex.R

class ConfirmationCodeFragment : BaseProfileFragment() {
    private var rootView: View? = null
    private var codeInput: JalderexMenuEditTextView? = null
    private var resendCodeTextView: CustomFontTextView? = null
    private var viewModel: ConfirmationCodeViewModel? = null
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Read from the arguments on every access; false when there are no arguments or the key is
     * absent.
     */
    private val shouldShowNetsAfterRegistration get() = arguments?.getBoolean("intent_extra_show_add_credit_card") ?: false
    /**
     * Holds the phoneNumber given to newInstance under this key. It is only forwarded to profile
     * setup, while the on-screen description uses the view model's formatted number.
     */
    private val phoneNumber get() = arguments?.getString("intent_extra_profile_setup_payment_method")
    private var confirmationLayout: LinearLayout? = null
    companion object{
        @JvmStatic
        fun newInstance(phoneNumber: String? = null, shouldShowAfter: Boolean = false): ConfirmationCodeFragment {
            val fragment = ConfirmationCodeFragment()
            fragment.arguments = Bundle().apply {
                putString("intent_extra_profile_setup_payment_method", phoneNumber)
                putBoolean("intent_extra_show_add_credit_card", shouldShowAfter)
            }
            return fragment
        }
    }
    private fun setupAccessibility() {
        // Makes screen-reader traversal reach the toolbar's back button only after the resend text
        // view.
        this.activity?.findViewById<Toolbar>(R.id.toolbar)?.findViewById<View>(R.id.back_button)?.accessibilityTraversalAfter = R.id.textViewDidNotReceiveCode
        confirmationLayout?.contentDescription = getString(R.string.accessibility_register_profile_vercode_header_label,viewModel?.formatPhoneNumber())
        // The layout's click listener only hides the keyboard, so its accessibility click action
        // is removed here.
        confirmationLayout?.removeAccessibilityClickAction()
        codeInput?.findViewById<CustomFontEditText>(R.id.inputTextEditTextView)
                ?.setAccessibilityClickAction(getString(R.string.accessibility_register_profile_vercode_hint_android))
        // The inner edit text speaks its label, the value prefix string plus a space, and its
        // value from codeInput. This assumes codeInput was found in the inflated layout.
        codeInput?.findViewById<CustomFontEditText>(R.id.inputTextEditTextView)
                ?.setAccessibilityEditTextAction(getString(R.string.accessibility_register_profile_vercode_label),
                        getString(R.string.accessibility_code_input_value_android)+" ", codeInput!!)
        resendCodeTextView?.contentDescription = getString(R.string.accessibility_register_vercode_not_received_label)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_registration_confirmation_code, container, false)
        confirmationLayout = rootView?.findViewById(R.id.confirmation_layout)
        // A new view model is created for every view, so state held by the view model does not
        // carry over from an earlier view.
        viewModel = ConfirmationCodeViewModel()

        rootView?.findViewById<LinearLayout>(R.id.confirmation_layout)?.setOnClickListener {
            hideKeyboard()
        }

        codeInput = rootView?.findViewById(R.id.inputTextConfirmationCodeEditTextView)
        codeInput?.addTextChangedListener(object : OnTextChangedListener {
            // Checks the whole text after each edit, so pasting a full code triggers verification
            // at once.
            override fun afterTextChanged(s: Editable) {
                onInputChanged(s.toString())
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        codeInput?.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onInputChanged(v.text.toString())
                true
            } else false
        }
        resendCodeTextView = rootView?.findViewById(R.id.textViewDidNotReceiveCode)
        resendCodeTextView?.setOnClickListener {
            handleResendRequest()
        }
        setDescription(viewModel?.formatPhoneNumber())

        // Each emission from proceed leads to navigation. Because the verification success
        // callback never hides progress, the spinner stays until this stream emits.
        viewModel?.proceed?.subscribe{ step->
            if (step == ProceedStep.COMPLETE){
                // Successfully logged in, go to main page
                hideProgress()
                // Promoted payment methods are turned off after this sign-in. The add-card flag is
                // set only when newInstance asked for it.
                PrefUtil.shouldShowPromotedPaymentMethods = false
                if (shouldShowNetsAfterRegistration) {
                    StorageModel.getInstance().shouldShowAddCardAfterRegistered = true
                }
                NavigationManager.getBackToMainActivity(this)
            } else {
                // Successfully verified, go to next step
                hideProgress()
                goToProfileSetup()
            }
        }?.let { disposables.add(it) }
        // Called directly so focus and the keyboard are set up on first display.
        onVisible()
        setupAccessibility()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear rather than dispose keeps the CompositeDisposable reusable when the view is
        // created again on this same fragment instance.
        disposables.clear()
        viewModel?.compositeDisposable?.clear()
    }

    private fun setDescription(phoneNumber: String?) {
        rootView?.findViewById<CustomFontTextView>(R.id.textViewConfirmationCodeDescription)?.text = getString(R.string.registration_one_time_code_info_label, phoneNumber)
    }

    fun onInputChanged(verificationCode: String?) {
        // Only a length of exactly four starts verification. A length of 3 or 5 does nothing, and
        // a null argument is ignored.
        if (verificationCode != null && verificationCode.length == 4) {
            announceTalkBackText(getString(R.string.accessibility_register_vercode_loading_label))
            showProgress()
            hideKeyboard()
            viewModel?.verifySmsCode(verificationCode)?.subscribe(
                {
                    // The profile result and its errors are both ignored here; any follow-up comes
                    // through proceed.
                    viewModel?.getProfileFromMinSide()?.subscribe(
                        {
                            //no-op
                        },
                        {
                            //no-op
                        })
                        ?.let { disposables.add(it) }
                },
                { err ->
                    hideProgress()
                    // Each error type gets its own dialog builder, and every branch speaks the
                    // title and message to TalkBack.
                    when (err) {
                        is WafError -> {
                            FLAlertDialog.buildRootedDialog(context, err.title, err.message)
                            announceTalkBackText(err.title + " " + err.message)
                        }
                        is RARSJsonDecoderError -> {
                            FLAlertDialog.buildAlertDialog(context, err.title, err.message)
                            announceTalkBackText(err.title + " " + err.message)
                        }
                        else -> {
                            // All remaining errors are handled as ServiceError. The empty string
                            // and the resend hint go to the dialog's TalkBack hints.
                            val serviceError = err as ServiceError
                            showErrorDialogWithTalkBackHints(serviceError.title, serviceError.message,"",getString(R.string.accessibility_register_vercode_not_received_hint_android))
                            announceTalkBackText(serviceError.title+" "+serviceError.message)
                        }
                    }
                }
            )?.let { disposables.add(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen name on every resume, not only on first display.
        LogHandler.logCurrentScreenEvent("ConfirmationCodeView")
    }

    override fun onVisible() {
        // With TalkBack on, focus and the keyboard are left to the screen reader.
        if(!isAccessibilityTalkBackEnabled()) {
            codeInput?.requestEditFocus()
            // Places the cursor after any existing text, for example after position 2 when "12" is
            // already typed.
            codeInput?.setSelection(codeInput!!.length())
            showKeyboard()
        }
    }

    fun hideProgress() {
        rootView?.findViewById<JalderexProgress>(R.id.jalderexProgress)?.visibility = View.GONE
        // Visibility and the animation are switched together; showProgress mirrors this.
        rootView?.findViewById<JalderexProgress>(R.id.jalderexProgress)?.stop()
    }

    private fun showProgress() {
        rootView?.findViewById<JalderexProgress>(R.id.jalderexProgress)?.visibility = View.VISIBLE
        rootView?.findViewById<JalderexProgress>(R.id.jalderexProgress)?.start()
    }

    private fun handleResendRequest() {
        // The first tap offers to resend the SMS. Once the view model reports codeHasBeenResent,
        // taps offer a customer service call instead.
        if (viewModel?.codeHasBeenResent == true) {
            showStillNotReceivedDialog()
        } else {
            showResendSmsDialog()
        }
    }

    private fun showStillNotReceivedDialog() {
        FLAlertDialog.buildAlertDialog(
                activity,
                activity?.getString(R.string.alert_still_not_received_code_title),
                activity?.getString(R.string.alert_still_not_received_code_message),
                true,
                activity?.getString(R.string.customer_service_call_label),
                DialogInterface.OnClickListener { _, _ ->
                    val showCallUI = Intent(Intent.ACTION_DIAL)
                    showCallUI.setData(Uri.parse("tel:+4700000000"))
                    // startActivity throws when no app handles ACTION_DIAL; the catch shows an
                    // error dialog instead.
                    try {
                        startActivity(showCallUI)
                    } catch (e: Exception) {
                        FLAlertDialog.buildAlertDialog(
                                activity,
                                activity?.getString(R.string.alert_call_customer_service_error_title),
                                activity?.getString(R.string.alert_call_customer_service_error_message)
                        )
                    }
                })
    }

    private fun showResendSmsDialog() {
        FLAlertDialog.buildAlertDialog(
                activity,
                activity?.getString(R.string.alert_resend_sms_code_title),
                activity?.getString(R.string.alert_resend_sms_code_message),
                true,
                activity?.getString(R.string.alert_resend_sms_code_button),
                DialogInterface.OnClickListener { _, _ -> resendCode()})
    }

    private fun resendCode() {
        showProgress()
        // On success, both the link's text and its spoken description change to the
        // still-not-received label.
        viewModel?.getNewCode()?.subscribe( {
            hideProgress()
            resendCodeTextView?.text = getString(R.string.registration_still_not_received_a_sms_button)
            resendCodeTextView?.contentDescription = getString(R.string.registration_still_not_received_a_sms_button)
        },{ throwable ->
            val serviceError = throwable as ServiceError
            hideProgress()
            // Unlike verification errors, this dialog is not also announced to TalkBack.
            showErrorDialog(serviceError.title, serviceError.message)
        })?.let { disposables.add(it) }
    }

    private fun goToProfileSetup() {
        hideKeyboard()
        // Passes true and the phone number from the arguments to profile setup.
        NavigationManager.showProfileSetup(this,true,phoneNumber)
    }

}
