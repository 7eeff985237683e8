/*
 * Runs the profile step of registration. It fills the first name, last name, birthdate and
 * newsletter switch from the user the view model returns, and re-validates the names as they are
 * typed. Continue passes the field values to the view model. The view model answers through
 * streams that set error styling, show or hide progress, and trigger navigation. Those
 * subscriptions go into a CompositeDisposable that is cleared with the view. After proceed, the
 * screen opens add-card when the payment-method argument names CreditCard, and otherwise returns
 * to the main activity.
 */
package braroZa.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Date
import braroZa.App
import braroZa.common.NavigationManager
import braroZa.common.OnTextChangedListener
import braroZa.components.BirthdayPickerModalActivity
import braroZa.components.views.CustomFontButton
import braroZa.components.views.CustomFontEditText
import braroZa.components.views.CustomFontTextView
import braroZa.components.views.JalderexMenuButtonTextView
import braroZa.components.views.JalderexMenuEditTextView
import braroZa.components.views.JalderexProgress
import braroZa.components.views.MenuSwitchView
import braroZa.log.LogHandler
import braroZa.utils.DateTimeUtil
import braroZa.utils.PrefUtil
import braroZa.utils.extensions.removeAccessibilityClickAction
import braroZa.utils.extensions.setAccessibilityClickAction
import braroZa.utils.extensions.setAccessibilityEditTextAction
import braroZa.utils.extensions.setAccessibilityTextViewAction
import braroZa.utils.extensions.setSafeOnClickListener
import braroZa.utils.resources.PaymentMethod
import braroZa.viewmodels.ProfileSetupViewModel
import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.components.DefaultSwitchView

class ProfileSetupFragment : BaseProfileFragment() {
    private var rootView: View? = null
    private var firstNameEditText: JalderexMenuEditTextView? = null
    private var lastNameEditText: JalderexMenuEditTextView? = null
    private var newsletterSwitch: MenuSwitchView? = null
    private var birthdateButton: JalderexMenuButtonTextView? = null
    private var continueButton: CustomFontButton? = null
    private var viewModel: ProfileSetupViewModel? = null
    /**
     * Computed on each access from the fragment arguments. It is null when there are no arguments,
     * the key is absent, or newInstance was called with its default null.
     */
    private val paymentMethodName get() = arguments?.getString("intent_extra_profile_setup_payment_method")
    private val disposables = CompositeDisposable()

    /**
     * Registered in a property initializer so the launcher exists before the fragment is created,
     * as the Activity Result API requires. Results are handed to onBirthdayResult.
     */
    private val birthdayPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onBirthdayResult(result)
        }

    companion object {
        @JvmStatic
        fun newInstance(paymentMethodName: String? = null) =
            ProfileSetupFragment().apply {
                // A null name is stored under the key as-is, so paymentMethodName later reads back
                // null and navigation falls through to the main activity.
                arguments = bundleOf("intent_extra_profile_setup_payment_method" to paymentMethodName)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_registration_profile_setup, container, false)

        // A fresh view model is built on every onCreateView rather than kept across view
        // recreation, so populateFields below reads the user again.
        viewModel = ProfileSetupViewModel()
        // The handlers read the view fields only when a value arrives. Any value delivered during
        // subscribe, before the fields below are assigned, finds them null, and its safe-calls do
        // nothing.
        subscribeToViewModel()
        // Tapping empty background only hides the keyboard. setupAccessibility removes this click
        // action from the accessibility tree.
        rootView?.findViewById<LinearLayout>(R.id.profile_setup_layout)?.setOnClickListener {
            hideKeyboard()
        }

        firstNameEditText =
            rootView?.findViewById<JalderexMenuEditTextView>(R.id.inputTextFirstNameEditTextView)
        lastNameEditText =
            rootView?.findViewById<JalderexMenuEditTextView>(R.id.inputTextLastNameEditTextView)
        birthdateButton =
            rootView?.findViewById<JalderexMenuButtonTextView>(R.id.inputTextBirthdateEditTextView)
        newsletterSwitch = rootView?.findViewById<MenuSwitchView>(R.id.switchWantNewsLetter)
        continueButton =
            rootView?.findViewById<CustomFontButton>(R.id.buttonContinueRegistration)
        continueButton?.setOnClickListener {
            onContinueClicked()
        }
        rootView?.findViewById<CustomFontTextView>(R.id.skipTextView)?.setOnClickListener {
            onSkipClicked()
        }

        birthdateButton?.setSafeOnClickListener {
            openBirthdayPicker()
        }

        // Fields are filled before the text watchers are attached, so the initial setText calls do
        // not run validateInputs.
        populateFields()
        addValidationWatcher(firstNameEditText)
        addValidationWatcher(lastNameEditText)

        setupAccessibility()


        return rootView
    }

    /**
     * Both disposables are cleared because the next onCreateView subscribes again. clear, unlike
     * dispose, leaves the composite reusable for those new subscriptions.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel?.clearDisposables()
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        LogHandler.logCurrentScreenEvent("CreateProfileView")
    }

    private fun onContinueClicked() {
        val firstName = firstNameEditText?.getText().toString()
        val lastName = lastNameEditText?.getText().toString()
        val birthdate = birthdateButton?.text.toString()
        // A missing switch counts as not subscribed.
        val subscribe = newsletterSwitch?.isChecked() ?: false

        val accessText =
            getString(R.string.accessibility_register_finish_loading_label)
        announceTalkBackText(accessText)

        // The outcome is not returned here. It arrives through the firstNameError, lastNameError,
        // progressBar and proceed streams subscribed in subscribeToViewModel.
        viewModel?.verifyAndProceedRegistration(firstName, lastName, birthdate, subscribe)
    }

    private fun onSkipClicked() {
        NavigationManager.getBackToMainActivity(this)
    }

    /**
     * Returning true consumes the back press, so back behaves exactly like the skip link and goes
     * to the main activity.
     */
    override fun overrideBackPressed(): Boolean {
        NavigationManager.getBackToMainActivity(this)
        return true
    }

    private fun navigateAfterRegistration() {
        hideKeyboard()

        // The elvis branch runs when paymentMethodName is null or not the credit card, and valueOf
        // throws IllegalArgumentException for a name that is not a PaymentMethod constant.
        paymentMethodName?.let {
            if (PaymentMethod.valueOf(it) == PaymentMethod.CreditCard) {
                // The promoted-payment-methods preference is turned off before the add-card screen
                // is shown.
                PrefUtil.shouldShowPromotedPaymentMethods = false
                NavigationManager.showAddCard(this, false)
            } else null
        } ?: NavigationManager.getBackToMainActivity(this)
    }

    /**
     * Only request code 1 is handled. RESULT_OK first signals the view model to update the default
     * payment method, then returns to main. Every other result code returns to main without that
     * signal.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        triggerUpdateDefaultPaymentMethod()
                        NavigationManager.getBackToMainActivity(this)
                    }
                    else -> {
                        //The user canceled to add pay method, so just get back to default main screen without default payment method
                        NavigationManager.getBackToMainActivity(this)
                    }
                }
            }
        }
    }

    /**
     * Reverses showProgress. It makes the button visible, puts back the orange rounded drawable
     * that showProgress replaced with a transparent colour, and hides and stops the spinner.
     * INVISIBLE keeps the spinner's layout space, so the card does not shift.
     */
    private fun hideProgress() {
        continueButton?.visibility = View.VISIBLE
        val profileFrame =
            rootView?.findViewById<FrameLayout>(R.id.profileFrame)
        profileFrame?.apply {
            val backgroundDrawable: Drawable? = ContextCompat.getDrawable(
                App.context,
                R.drawable.shape_rounded_card_orange_drawable
            )
            background = backgroundDrawable
        }
        val loadingProgress =
            rootView?.findViewById<JalderexProgress>(R.id.profileProgress)
        loadingProgress?.apply {
            visibility = View.INVISIBLE
            stop()
        }
    }

    private fun triggerUpdateDefaultPaymentMethod() {
        // Pushes true into the view model's updateDefaultPaymentMethod consumer. Nothing happens
        // if the view model is null.
        viewModel?.updateDefaultPaymentMethod?.accept(true)
    }

    private fun openBirthdayPicker() {
        // The keyboard is hidden before the modal picker starts, so it does not stay open over it.
        hideKeyboard()
        val intent = Intent(requireContext(), BirthdayPickerModalActivity::class.java)
        birthdayPickerLauncher.launch(intent)
    }


    private fun setupAccessibility() {


        rootView?.findViewById<CustomFontTextView>(R.id.skipTextView)?.let { skipTextView ->
            skipTextView.setAccessibilityTraversalAfter(R.id.buttonContinueRegistration)
            skipTextView.contentDescription =
                getString(R.string.accessibility_register_myinfo_skip_label)
            skipTextView.setAccessibilityClickAction(
                getString(R.string.accessibility_register_myinfo_skip_hint)
            )
        }
        rootView?.findViewById<LinearLayout>(R.id.profile_setup_layout)
            ?.apply { removeAccessibilityClickAction() }
        // Sets the spoken click action on the inner DefaultSwitchView found by
        // R.id.menuItemSwitch, not on the outer MenuSwitchView.
        newsletterSwitch?.findViewById<DefaultSwitchView>(R.id.menuItemSwitch)?.apply {
            accessibilityClickAction = getString(R.string.accessibility_register_myinfo_subscribe_label)
        }


        continueButton?.apply {
              setAccessibilityClickAction(getString(R.string.accessibility_register_login_button_hint))
        }
        // The !! on birthdateButton holds because this block only runs after the safe-call on
        // birthdateButton found a child view. The same reasoning covers the two name fields below.
        birthdateButton?.findViewById<CustomFontTextView>(R.id.buttonTextView)?.apply {
            setAccessibilityTextViewAction(
                getString(R.string.accessibility_register_myinfo_birthdate_label),
                getString(R.string.accessibility_birthday_input_value_android) + " " ,
                birthdateButton!!,
                getString(R.string.accessibility_register_myinfo_birthdate_hint)
            )

        }
        firstNameEditText?.findViewById<CustomFontEditText>(R.id.inputTextEditTextView)?.apply {
            setAccessibilityEditTextAction(
                getString(R.string.accessibility_register_myinfo_firstname_label),
                getString(R.string.accessibility_firstname_input_value_android)+ " ",
                firstNameEditText!!
            )
        }
        lastNameEditText?.findViewById<CustomFontEditText>(R.id.inputTextEditTextView)?.apply {
            setAccessibilityEditTextAction(
                getString(R.string.accessibility_register_myinfo_surname_label),
                getString(R.string.accessibility_surname_input_value_android)+ " " ,
                lastNameEditText!!
            )
        }

    }

    private fun subscribeToViewModel() {
        // true announces the error, then marks the field invalid with the prompt text. false
        // restores the valid background.
        val firstNameSubscription = viewModel?.firstNameError?.subscribe {
            if (it) {
                val accessText =
                    getString(R.string.accessibility_register_profile_error_firstname_label)
                announceTalkBackText(accessText)
                firstNameEditText?.setInvalidBackground(getString(R.string.profile_enter_your_first_name_label))
            } else {
                firstNameEditText?.setValidBackground()
            }
        }

        val lastNameSubscription = viewModel?.lastNameError?.subscribe {
            if (it) {
                val accessText =
                    getString(R.string.accessibility_register_profile_error_surname_label)
                announceTalkBackText(accessText)
                lastNameEditText?.setInvalidBackground(getString(R.string.profile_enter_your_last_name_label))
            } else {
                lastNameEditText?.setValidBackground()
            }
        }

        // The progress stream swaps the continue button for the spinner while loading and back
        // when done.
        val loadingSubscription = viewModel?.progressBar?.subscribe { isLoading ->
            if (isLoading) {
                val accessText =
                    getString(R.string.accessibility_register_finish_loading_label)
                announceTalkBackText(accessText)
                showProgress()
            } else {
                hideProgress()
            }
        }

        // Every emission of proceed navigates, whatever its value.
        val proceedSubscription = viewModel?.proceed?.subscribe {
            navigateAfterRegistration()
        }

        // listOfNotNull drops the subscriptions that were never made because viewModel was null,
        // and the rest are spread into addAll.
        disposables.addAll(*listOfNotNull(
            firstNameSubscription,
            lastNameSubscription,
            loadingSubscription,
            proceedSubscription
        ).toTypedArray())
    }

    private fun addValidationWatcher(menuEditText: JalderexMenuEditTextView?) {
        menuEditText?.addTextChangedListener(object : OnTextChangedListener {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any exception from validation is printed and swallowed, so a keystroke cannot
                // crash the screen.
                try {
                    validateInputs()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Only picker results go through here. populateFields sets the stored birthdate directly,
     * without enabling auto-size.
     */
    private fun setBirthdateText(text: String?) {
        birthdateButton?.enableAutoSizeText()
        birthdateButton?.setText(text)
    }

    private fun populateFields() {
        val user = viewModel?.getUser()
        // An empty or missing birthDate gives "". Otherwise DateTimeUtil parses it and the view
        // model's dateFormatter formats it. If dateFormatter is null, the result is null. With no
        // user, both names are null and subscribe defaults to false.
        val birthdate =
            if (user != null && !user.birthDate.isNullOrEmpty()) {
                viewModel?.dateFormatter?.format(Date(DateTimeUtil.getFormattedBirthDate(user.birthDate).time))
            } else ""
        fillFields(
            firstName = user?.givenName,
            lastName = user?.familyName,
            birthdate = birthdate,
            subscribe = user?.myPagesWantsNewsAndOffers ?: false
        )
    }

    private fun fillFields(
        firstName: String?,
        lastName: String?,
        birthdate: String?,
        subscribe: Boolean
    ) {
        firstNameEditText?.setText(firstName)
        lastNameEditText?.setText(lastName)
        birthdateButton?.setText(birthdate)
        newsletterSwitch?.setChecked(subscribe)
    }

    private fun showProgress() {
        // INVISIBLE rather than GONE keeps the button's space, so the spinner appears in place
        // without moving other views.
        continueButton?.visibility = View.INVISIBLE
        val profileFrame =
            rootView?.findViewById<FrameLayout>(R.id.profileFrame)
        profileFrame?.setBackgroundColor(Color.TRANSPARENT)
        val loadingProgress =
            rootView?.findViewById<JalderexProgress>(R.id.profileProgress)
        loadingProgress?.apply {
            visibility = View.VISIBLE
            start()
        }
    }

    private fun validateInputs() {
        // Nothing is checked until the view model turns useInstantValidating on. After that, each
        // keystroke in either name field sends both current texts to checkIfShowError.
        if (viewModel?.useInstantValidating == true) {
            viewModel?.checkIfShowError(
                firstNameEditText?.getText().toString(),
                lastNameEditText?.getText().toString()
            )
        }
    }

    private fun onBirthdayResult(result: ActivityResult) {
        // The text changes only when the result is OK, the extra is present and it casts to a
        // Date. A failed cast leaves the field untouched. A null dateFormatter sets an empty
        // string.
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data?.hasExtra("intent_birthday_selected") == true) {
                val date = result.data?.getSerializableExtra("intent_birthday_selected") as? Date
                if (date != null) {
                    val text = viewModel?.dateFormatter?.format(date) ?: ""
                    setBirthdateText(text)
                }
            }
        }
    }

}
