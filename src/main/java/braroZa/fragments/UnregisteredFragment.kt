/*
 * Shows a registration form where the user enters a phone number, picks a country dial code and
 * gives an email, then asks RegistrationViewModel to verify them. onCreateView creates the view
 * model, subscribes to its error, progress and TalkBack streams, binds the views, restores any
 * registration already begun and wires the text listeners and buttons. Typing and country picks
 * feed checkInstantValidation, while the continue button calls verifyAndProceed. On success it
 * stores a Registration and opens the confirmation code screen; on failure it shows dialogs.
 * Country picks come back through onActivityResult, and onDestroyView disposes every subscription.
 */
package braroZa.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import io.reactivex.rxjava3.disposables.CompositeDisposable
import braroZa.App
import braroZa.common.NavigationManager
import braroZa.common.OnTextChangedListener
import braroZa.components.views.CustomFontButton
import braroZa.components.views.CustomFontEditText
import braroZa.components.views.CustomFontTextView
import braroZa.components.views.JalderexMenuButtonTextView
import braroZa.components.views.JalderexMenuEditTextView
import braroZa.components.views.JalderexProgress
import braroZa.entities.Country
import braroZa.entities.Registration
import braroZa.log.LogHandler
import braroZa.network.ServiceError
import braroZa.network.response.WafError
import braroZa.utils.FLAlertDialog
import braroZa.utils.GUIUtils
import braroZa.utils.extensions.removeAccessibilityClickAction
import braroZa.utils.extensions.setAccessibilityClickAction
import braroZa.utils.extensions.setAccessibilityEditTextAction
import braroZa.utils.extensions.setSafeOnClickListener
import braroZa.utils.handlers.VerificationHandler
import braroZa.viewmodels.RegistrationViewModel
import no.jalderex.jalderex.R

class UnregisteredFragment : BaseProfileFragment() {

    // View fields
    private var rootView: View? = null
    /**
     * The view references are null until onCreateView binds them, so every use goes through a safe
     * call.
     */
    private var phoneNumberInput: JalderexMenuEditTextView? = null
    private var emailInput: JalderexMenuEditTextView? = null
    private var countryCodeButton: JalderexMenuButtonTextView? = null
    private var continueButton: CustomFontButton? = null

    // Country fields
    private var defaultCountry: Country? = null
    /**
     * This is the source of the dial code for both verifyAndProceed and checkInstantValidation;
     * when it is null, both send an empty string instead.
     */
    private var selectedCountry: Country? = null

    // Extra data fields
    private val phoneNumber get() = arguments?.getString("phone_number")
    /**
     * This is false when no arguments were set or the key is absent.
     */
    private val isNewUser get() = arguments?.getBoolean("is_new_user") ?: false

    // ViewModel & RxJava
    private var registrationViewModel: RegistrationViewModel? = null
    /**
     * It collects the view model subscriptions and the verify subscriptions so onDestroyView can
     * end them together.
     */
    private val disposables = CompositeDisposable()

    // region Instance

    companion object {

        // This makes the factory callable from Java as a static method on the class.
        @JvmStatic
        fun newInstance(
            phoneNumber: String? = null,
            isNewUser: Boolean = false
        ): UnregisteredFragment {
            return UnregisteredFragment().apply {
                // phoneNumber and isNewUser are kept in this bundle, so they survive recreation, and
                // are passed on to the confirmation screen.
                arguments = Bundle().apply {
                    putString("phone_number", phoneNumber)
                    putBoolean("is_new_user", isNewUser)
                }
            }
        }
    }

    // endregion

    // region View Model Binding

    private fun subscribeToViewModel() {
        // Error observables push 'true' to show the error bubble; progress updates show the progress indicator
        val phoneNumberErrorDisposable = registrationViewModel?.phoneNumberError?.subscribe(this::onPhoneValidChanged)
        // Each subscribe returns null when the view model is null, and listOfNotNull below drops
        // those nulls before adding to the composite.
        val emailErrorDisposable = registrationViewModel?.emailError?.subscribe(this::onEmailValidChanged)
        val progressChangedDisposable = registrationViewModel?.progressBar?.subscribe(this::onProgressChanged)
        val emailTalkBack = registrationViewModel?.emailErrorTalkBack?.subscribe(this::onEmailErrorTalkBack)
        val phoneNumberTalkBack = registrationViewModel?.phoneNumberErrorTalkBack?.subscribe(this::onPhoneErrorTalkBack)

        // Group all disposables, allowing to dispose all at once
        disposables.addAll(*listOfNotNull(
            phoneNumberErrorDisposable,
            emailErrorDisposable,
            progressChangedDisposable,
            emailTalkBack,
            phoneNumberTalkBack
        ).toTypedArray())
    }

    private fun onProgressChanged(isInProgress: Boolean) {
        showProgress()
    }

    /**
     * A true value marks the phone field invalid with an error label, and a false value restores
     * the normal background.
     */
    private fun onPhoneValidChanged(value: Boolean) {
        if(value) {
            phoneNumberInput?.setInvalidBackground(getString(R.string.registration_not_a_valid_phone_number_label))
        } else {
            phoneNumberInput?.setValidBackground()
        }
    }

    /**
     * This mirrors onPhoneValidChanged for the email field, using its own error label.
     */
    private fun onEmailValidChanged(value: Boolean) {
        if(value) {
            emailInput?.setInvalidBackground(getString(R.string.accessibility_register_profile_error_email_label))
        } else {
            emailInput?.setValidBackground()
        }
    }

    /**
     * Only a true value announces anything. The email and phone streams share the same
     * announcement text.
     */
    private fun onEmailErrorTalkBack(showError: Boolean) {
        if (showError) {
            announceTalkBackText(getString(R.string.accessibility_announcement_wrong_phone_or_email))
        }
    }

    private fun onPhoneErrorTalkBack(showError: Boolean) {
        if (showError) {
            announceTalkBackText(getString(R.string.accessibility_announcement_wrong_phone_or_email))
        }
    }

    // endregion

    // region Navigation

    override fun onVisible() {
        // With TalkBack on, focus and the keyboard are left to the screen reader. Otherwise the
        // phone field gets focus and the cursor moves to the end of any prefilled number.
        if (!isAccessibilityTalkBackEnabled()) {
            phoneNumberInput?.requestEditFocus()
            phoneNumberInput?.setSelection(phoneNumberInput!!.length())
            showKeyboard()
        }
    }

    private fun navigateToConfirmationCode() {
        NavigationManager.showConfirmationCode(this, phoneNumber, isNewUser)
    }

    private fun showCountryCodePicker() {
        NavigationManager.showCountryCodePicker(this)
    }

    // endregion

    // region Activity Results

    @Suppress("deprecation")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handle country selection
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            // The safe cast yields null if the extra is missing or not a Country, and that null is
            // then stored as the selected country.
            val receivedCountry: Country? = data?.getSerializableExtra("result_extra_country") as? Country

            setSelectedCountry(receivedCountry)
            // Validation runs again because changing the dial code can change whether the number
            // shown is valid.
            checkInstantValidation()
        }

        // Show the keyboard again after a short delay
        GUIUtils.delayBlock(300L) { this.onVisibleDelayed() }
    }

    private fun onVisibleDelayed() {
        onVisible()
    }

    // endregion

    // region View Helpers

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The subscriptions are made before the views are looked up. If the view model emitted at
        // once, the safe calls in the handlers would do nothing.
        rootView = inflater.inflate(R.layout.fragment_menu_unregistered, container, false)

        // Bind view model
        registrationViewModel = RegistrationViewModel()
        subscribeToViewModel()

        rootView?.findViewById<LinearLayout>(R.id.menu_unregistered_layout)?.apply {
            // Tapping empty space in the form dismisses the keyboard.
            setOnClickListener(this@UnregisteredFragment::hideKeyboardOnClick)
        }

        // Fetch all views by ID
        phoneNumberInput = rootView?.findViewById(R.id.inputTextMobileNumber)
        emailInput = rootView?.findViewById(R.id.inputTextEmailEditTextView)
        countryCodeButton = rootView?.findViewById(R.id.inputTextCountryCodeButton)
        continueButton = rootView?.findViewById(R.id.buttonContinueRegistration)

        // Setup continue to next screen button
        continueButton?.setSafeOnClickListener {
            announceTalkBackText(getString(R.string.accessiblity_register_profile_loading_hint))
            val phoneNumberInputText = phoneNumberInput?.getText().toString()
            val emailInputText = emailInput?.getText().toString()

            // The spaces are stripped so that the number sent to verifyAndProceed matches the
            // number later stored in onRegisterSuccess.
            val number = removeWhitespace(phoneNumberInputText)

            val disposable = registrationViewModel
                ?.verifyAndProceed(
                    selectedCountry?.countryCode ?: "",
                    number,
                    emailInputText,
                    isAccessibilityTalkBackEnabled()
                )?.subscribe({ result ->
                    onRegisterSuccess(number, emailInputText, result)
                }) { error ->
                    onRegisterError(error)
                }

            // The subscription is added to the composite so that a request still running is
            // disposed together with the view.
            disposable?.let(disposables::add)
        }

        // Setup show country code button
        countryCodeButton?.setSafeOnClickListener {
            showCountryCodePicker()
        }

        // Make sure default country is set
        defaultCountry = Country(getString(R.string.default_country), "+47")

        // Update country information based on registration process
        if (registrationViewModel?.hasBegunRegistration() == true) {

            // Fill in existing information
            val registration = registrationViewModel?.getRegistrationInfo()
            // The saved values are written into the views before the text listeners are attached,
            // so filling them does not trigger instant validation.
            fillRegistrationData(registration)
            // If the saved registration has no country, selectedCountry becomes null. The country
            // views then keep their layout defaults, and verification gets an empty dial code.
            selectedCountry = registration?.country

        } else {
            // Sets country code selector to default country
            selectedCountry = defaultCountry
            // This step runs only for a fresh registration; the other branch sets the views
            // through fillRegistrationData.
            updateCountryCodeViews(selectedCountry)
        }

        onVisible()

        phoneNumberInput?.addTextChangedListener(object : OnTextChangedListener {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    // If the whole field becomes a lone plus sign, the text is cut to count minus
                    // one characters. For example, typing "+" into an empty field gives count 1
                    // and substring(0, 0), which empties the field. Any exception is caught below.
                    if (s.toString() == "+") {
                        phoneNumberInput?.setText(
                            phoneNumberInput?.getText().toString().substring(0, count - 1)
                        )
                    }

                    checkInstantValidation()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        emailInput?.addTextChangedListener(object : OnTextChangedListener {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    checkInstantValidation()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // Update descriptions, hints and tab index for accessibility
        updateAccessibility()

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // clear disposes the subscriptions but leaves the composite usable, so a view created
        // again can add new ones.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        LogHandler.logCurrentScreenEvent("RegisterView")
    }

    private fun hideKeyboardOnClick(view: View?) {
        hideKeyboard()
    }

    /**
     * The continue button becomes INVISIBLE rather than GONE so the layout keeps its space, and
     * the frame background is cleared while the progress indicator runs.
     */
    private fun showProgress() {
        continueButton?.visibility = View.INVISIBLE

        // Hide layout background
        val frameLayout = rootView?.findViewById<FrameLayout>(R.id.registerFrame)
        frameLayout?.setBackgroundColor(Color.TRANSPARENT)

        val progress = rootView?.findViewById<JalderexProgress>(R.id.registerProgress)
        progress?.visibility = View.VISIBLE
        progress?.start()
    }

    /**
     * This undoes showProgress: the continue button shows again, the rounded card background
     * returns, and the progress indicator is stopped and removed from layout.
     */
    private fun hideProgress() {
        continueButton?.visibility = View.VISIBLE

        // Show layout background
        val frameLayout = rootView?.findViewById<FrameLayout>(R.id.registerFrame)
        frameLayout?.background =
            ContextCompat.getDrawable(App.getContext(), R.drawable.shape_rounded_card_orange_drawable)

        val progress = rootView?.findViewById<JalderexProgress>(R.id.registerProgress)
        progress?.visibility = View.GONE
        progress?.stop()
    }

    /**
     * It runs only when the view model's useInstantValidating flag is set. It reads the same
     * inputs as the continue button, so errors appear while the user types.
     */
    private fun checkInstantValidation() {
        registrationViewModel?.let { viewModel ->
            if (viewModel.useInstantValidating) {
                val dialCode = selectedCountry?.countryCode ?: ""
                val phoneNumber = removeWhitespace(phoneNumberInput?.getText().toString())
                val email = emailInput?.getText().toString()
                viewModel.checkIfShowError(dialCode, phoneNumber, email)
            }
        }
    }

    private fun removeWhitespace(s: String): String {
        // The pattern matches spaces, tabs and line breaks, so "12 34\t56" becomes "123456".
        return s.replace("\\s".toRegex(), "")
    }

    // endregion

    // region Registration

    private fun onRegisterSuccess(phoneNumber: String, email: String, result: String) {
        hideProgress()

        // Setup and store current registration information
        val registration = Registration(selectedCountry)
        registration.number = phoneNumber
        registration.email = email
        registrationViewModel?.storeRegistrationInfo(registration)

        navigateToConfirmationCode()
    }

    private fun onRegisterError(error: Throwable) {
        hideProgress()
        // The branches are tried in order, so an error matching more than one type is handled by
        // the first. Any other Throwable only hides the progress indicator.
        when (error) {
            is WafError -> {
                FLAlertDialog.buildRootedDialog(context, error.title, error.message)
                announceTalkBackText("${error.title} ${error.message}")
            }
            is VerificationHandler.VerificationError -> {
                // Verification errors show no dialog
            }
            is ServiceError -> {
                // orEmpty turns a missing title or description into an empty string for the
                // dialog.
                val title = error.title.orEmpty()
                val description = error.description.orEmpty()
                showErrorDialog(title, description)
                announceTalkBackText("${error.title} ${error.description}")
            }
        }
    }

    // endregion

    // region Config

    private fun updateCountryCodeViews(country: Country?) {
        // The phone field shows the dial code and the button shows the country name. A null
        // country passes null to both.
        phoneNumberInput?.setPhoneNumberCountryCode(country?.countryCode)
        countryCodeButton?.setText(country?.countryName)
    }

    private fun setSelectedCountry(country: Country?) {
        selectedCountry = country
        updateCountryCodeViews(country)
    }

    private fun fillRegistrationData(registration: Registration?) {
        // Return early if no registration exists:
        if (registration == null) {
            return
        }

        // Each part is applied only when present, so an incomplete registration leaves the other
        // fields as the layout left them.
        if (registration.country != null) {
            phoneNumberInput?.setPhoneNumberCountryCode(registration.country?.countryCode)
            countryCodeButton?.setText(registration.country?.countryName)
        }
        if (!TextUtils.isEmpty(registration.number)) {
            phoneNumberInput?.setText(registration.number)
        }
        if (!TextUtils.isEmpty(registration.email)) {
            emailInput?.setText(registration.email)
        }
    }

    // endregion

    // region Accessibility
    private fun updateAccessibility() {
        // BackButton must be last
        val backButton = activity
            ?.findViewById<Toolbar>(R.id.toolbar)
            ?.findViewById<View>(R.id.back_button)

        // TalkBack visits the back button after the continue button, which puts it last in reading
        // order.
        backButton?.accessibilityTraversalAfter = R.id.buttonContinueRegistration

        // Manage register menu
        rootView
            ?.findViewById<LinearLayout>(R.id.menu_unregistered_layout)
            ?.removeAccessibilityClickAction()

        // selectedCountry is read when this runs. onCreateView calls this method last, after the
        // country is resolved, so the description includes its name.
        countryCodeButton
            ?.findViewById<CustomFontTextView>(R.id.buttonTextView)
            ?.contentDescription = getString(R.string.accessibility_register_profile_country_code_label, selectedCountry?.countryName)

        countryCodeButton
            ?.findViewById<CustomFontTextView>(R.id.buttonTextView)
            ?.setAccessibilityClickAction(getString(R.string.accessibility_register_profile_country_code_hint_android))

        continueButton?.contentDescription = getString(R.string.accessibility_register_continue_button_label)

        continueButton
            ?.setAccessibilityClickAction(getString(R.string.accessibility_register_continue_button_hint))

        // The label and value prefix add the dial code from selectedCountry. If no country is set,
        // the string null appears in its place.
        phoneNumberInput
            ?.findViewById<CustomFontEditText>(R.id.inputTextEditTextView)
            ?.setAccessibilityEditTextAction(
                getString(R.string.accessibility_register_profile_mobile_number_label) + " ${selectedCountry?.countryCode}",
                getString(R.string.accessibility_mobile_input_value_android) + " ${selectedCountry?.countryCode} ",
                phoneNumberInput!!
            )

        emailInput
            ?.findViewById<CustomFontEditText>(R.id.inputTextEditTextView)
            ?.setAccessibilityEditTextAction(
                getString(R.string.accessibility_register_profile_email_label),
                getString(R.string.accessibility_email_input_value_android) + " ",
                emailInput!!
            )
    }
    // endregion

}
