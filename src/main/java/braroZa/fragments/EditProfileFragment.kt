/*
 * Shows a Compose profile form in one of two modes read from the fragment arguments: EDIT for an
 * existing profile and COMPLETE for finishing registration. onCreateView sets up the keyboard
 * watcher, initialises and syncs the view model, and hosts EditProfileView, whose callbacks lead
 * to saving, the birthday picker, the cancel dialog and the delete dialog. Saving and deleting run
 * in coroutines against the view model. A successful delete then starts an end-session request
 * whose activity result clears the local profile. Every exit goes through exitScreen: EDIT pops
 * back to profileFragment and COMPLETE finishes the host activity.
 */
package braroZa.fragments

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.app.ActivityOptionsCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import java.util.Date
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationException
import net.openid.appauth.EndSessionResponse
import braroZa.common.NavigationManager
import braroZa.components.BirthdayPickerModalActivity
import braroZa.factories.ServiceFactory
import braroZa.log.AlarmLevel
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.mainactivity.EditProfileFragmentInterface
import braroZa.mainactivity.MainActivity
import braroZa.network.ResponseCode
import braroZa.network.ServiceError
import braroZa.network.responseCode
import braroZa.services.UnauthorizedServiceError
import braroZa.utils.AppCustomTabs
import braroZa.utils.FLAlertDialog
import braroZa.utils.JalderexLocaleFormat
import braroZa.utils.GUIUtils
import braroZa.utils.SoftKeyboardStateWatcher
import braroZa.utils.extensions.collectLifecycleFlow
import braroZa.utils.extensions.init
import braroZa.utils.extensions.launchWithResumed
import braroZa.utils.extensions.launchWithStarted
import braroZa.utils.extensions.setToolbarAlignment
import braroZa.utils.extensions.showToolbarBackArrow
import braroZa.viewmodels.EditProfileViewModel
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.FragmentEditProfileBinding
import no.jalderex.jalderex.uilib.compose.views.EditProfileView
import no.jalderex.jalderex.uilib.compose.views.EditProfileViewType
import timber.log.Timber

/**
 * Receives keyboard open and close events from SoftKeyboardStateWatcher and implements register()
 * from EditProfileFragmentInterface; most other behaviour is chosen by viewType.
 */
class EditProfileFragment : BaseProfileFragment(), SoftKeyboardStateWatcher.SoftKeyboardStateListener, EditProfileFragmentInterface {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists; the `!!` uses in onCreateView depend on the assignment at the top of that method.
     */
    private var binding: FragmentEditProfileBinding? = null
    /**
     * Rebuilt on every onCreateView; the old watcher's listener is removed first so a recreated
     * view does not leave this fragment registered twice.
     */
    private var keyboardWatcher: SoftKeyboardStateWatcher? = null
    private val viewModel: EditProfileViewModel by viewModels()
    private val dateFormat = JalderexLocaleFormat("d. MMMM yyyy")
    /**
     * Not cached: each access asks EditProfileViewType.getType for the current arguments, so the
     * mode always follows what newInstance stored.
     */
    private val viewType: EditProfileViewType
        get() = EditProfileViewType.getType(arguments)
    /**
     * Set to true only when the picker returns a Date and reset to false in onPause, so it
     * reflects a selection made during the current resumed period.
     */
    var birthdaySelected = false

    companion object {
        @JvmStatic
        fun newInstance(viewType: EditProfileViewType): EditProfileFragment {
            return EditProfileFragment().apply {
                arguments = bundleOf(
                    "data_edit_profile_view_type" to viewType
                )
            }
        }
    }

    /**
     * The profile is logged out locally before the result is checked, so the local state is
     * cleared even when the end-session screen is cancelled or returns no data. Success handling
     * only runs with RESULT_OK, a data intent and an attached context.
     */
    private val endSessionLauncher =
        activityResultLauncher { result ->
            logOutProfileLocally()
            val data: Intent? = result.data
            if (context != null && result.resultCode == Activity.RESULT_OK && data != null) {
                val resp = EndSessionResponse.fromIntent(data)
                val ex = AuthorizationException.fromIntent(data)
                // A non-null EndSessionResponse means logout completed and the screen exits;
                // otherwise the AuthorizationException, which may itself be null, is logged and an
                // alert is shown whose action also exits.
                if (resp != null) {
                    exitScreen()
                } else {
                    Timber.e(ex, "Exception occurred while logging out")
                    FLAlertDialog.buildAlertDialog(
                        context,
                        getString(R.string.generic_log_out),
                        "Exception occurred while logging out"
                    ) {
                        exitScreen()
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before onCreateView calls initUiState so that the view model already knows
        // which mode it serves.
        viewModel.viewType = viewType

        if (viewType == EditProfileViewType.COMPLETE) {
            LogHandler.logGAEvent(GAEvent.ProfileShowCompleteUserRegistration)
        }

        // System back presses use the same mode-based handling as the toolbar back button.
        registerOnBackEventHandler {
            handleBackPressed()
        }
    }

    /**
     * In EDIT the back stack is popped to profileFragment, leaving that fragment on the stack
     * because inclusive is false; in COMPLETE the user must confirm before registration is
     * abandoned.
     */
    fun handleBackPressed() {
        when (viewType) {
            EditProfileViewType.EDIT -> {
                findNavController().popBackStack(R.id.profileFragment, false)
            }
            EditProfileViewType.COMPLETE -> {
                showCancelRegistrationDialog()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEditProfileBinding.inflate(inflater, container, false)

        // Only EDIT mode configures the shared activity toolbar; COMPLETE leaves it as it is.
        if (viewType == EditProfileViewType.EDIT) {
            setupToolbar()
        }

        // The watcher measures the keyboard against the activity's decor view, which is null when
        // the fragment has no activity.
        val parentView = activity?.window?.decorView ?: null
        keyboardWatcher?.removeSoftKeyboardStateListener(this)
        keyboardWatcher = SoftKeyboardStateWatcher(parentView)
        keyboardWatcher?.addSoftKeyboardStateListener(this)

        if (viewType == EditProfileViewType.EDIT) {
            // exitScreen is only requested here; the rest of onCreateView still runs, so the
            // listener, view model calls and Compose content are set up even for a user who is not
            // fully registered.
            if (!viewModel.isUserFullyRegistered()) {
                exitScreen()
            }
            setEditProfileListener(this)
        }
        binding?.root?.requestFocus()

        // The UI state is initialised before synchronizeUser so the form has state to show while
        // the sync runs.
        viewModel.initUiState()
        viewModel.synchronizeUser()

        binding?.compose?.apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, which matches
            // the binding being dropped in onDestroyView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                EditProfileContent(viewModel)
            }
        }

        // Handle Edge-to-Edge with insets
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // On API 35 and higher the system-bar insets become margins on the root layout, for
            // example a 24 px status bar and a 48 px navigation bar give topMargin 24 and
            // bottomMargin 48. Returning CONSUMED stops the insets from reaching child views.
            ViewCompat.setOnApplyWindowInsetsListener(binding!!.editProfileLayout) { view, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    leftMargin = insets.left
                    topMargin = insets.top
                    rightMargin = insets.right
                    bottomMargin = insets.bottom
                }
                WindowInsetsCompat.CONSUMED
            }
        }

        // When the view model emits on reRegisterUser, the screen is left using the current mode's
        // exit path.
        collectLifecycleFlow(viewModel.reRegisterUser) {
            exitScreen()
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The view model is told first, then the screen event is logged on every resume with a
        // name chosen by the mode.
        viewModel.onResume()
        val screenName = when (viewType) {
            EditProfileViewType.EDIT -> "UpdateProfileView"
            EditProfileViewType.COMPLETE -> "CompleteProfileView"
        }
        lifecycleScope.launch { LogHandler.logScreenEvent(screenName) }
    }

    override fun onPause() {
        super.onPause()
        // Clears the selection flag so a later return to the screen does not count an earlier
        // picker result.
        this.birthdaySelected = false
    }

    override fun onDetach() {
        super.onDetach()
        // Hides the keyboard and unregisters from the last watcher created in onCreateView.
        hideKeyboard()
        keyboardWatcher?.removeSoftKeyboardStateListener(this)
    }

    private fun setupToolbar() {
        val toolbar = activity?.findViewById<Toolbar>(R.id.toolbar)
        // The toolbar's back_button uses the same handling as the system back press.
        toolbar?.findViewById<View>(R.id.back_button)?.setOnClickListener { handleBackPressed() }
        toolbar?.init(
            getString(R.string.profile_title_label),
            R.color.color_jalderex_blue_dark,
            10f
        )
        toolbar?.showToolbarBackArrow()
        toolbar?.setToolbarAlignment()
    }

    override fun onSoftKeyboardClosed() {
        // A closed keyboard is reported as height 0, so the view model sees no keyboard space.
        compensateForKeyboard(0)
    }

    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
        compensateForKeyboard(keyboardHeightInPx)
    }

    fun compensateForKeyboard(keyboardHeight: Int) {
        Timber.d("compensateForKeyboard, Keyboard height: $keyboardHeight")
        // The pixel height is passed to the view model, which keeps it in its state for the
        // Compose layout.
        viewModel.setKeyboardHeight(keyboardHeight)
    }

    fun showCancelRegistrationDialog() {
        hideKeyboard()

        // The positive button, labelled cancel, logs the cancellation and exits; the back button
        // has no handler and only closes the dialog.
        FLAlertDialog.buildAlertDialog(
            context,
            getString(R.string.complete_registration_alert_title),
            getString(R.string.complete_registration_alert_message),
            false,
            getString(R.string.generic_cancel),
            { _, _ ->
                LogHandler.logGAEvent(GAEvent.ProfileCancelCompleteUserRegistration)
                exitScreen()
            },
            getString(R.string.generic_back),
            null
        )
    }

    fun showDeleteProfileDialog() {
        Timber.d("attempting to delete")
        LogHandler.logGAEvent(GAEvent.DeleteProfileDialog)

        // Only the delete button starts the deletion; the cancel handler is empty.
        FLAlertDialog.buildAlertDialog(
            context,
            getString(R.string.delete_profile_dialog_title),
            getString(R.string.delete_profile_dialog_body),
            true,
            getString(R.string.generic_delete),
            { _, _ -> deleteUserAndEndSession() },
            getString(R.string.generic_cancel),
            { _, _ -> }
        )
    }

    /**
     * Deletes the user through the view model, then asks the authentication service for an
     * end-session request and launches it through endSessionLauncher.
     */
    private fun deleteUserAndEndSession() {
        // Cancellations are only logged; other failures are handled as delete errors
        val handler = CoroutineExceptionHandler { coroutineContext, throwable ->
            if (listOf("StandaloneCoroutine was cancelled", "Canceled").contains(throwable.message)) {
                Timber.d("${throwable.message} - ${throwable.stackTraceToString()}")
            } else {
                Timber.e(throwable, "${throwable.suppressed}, ${throwable.localizedMessage}")
                handleDeleteUserError(throwable)
            }
        }

        // The coroutine is started through launchWithResumed with the handler above, so a thrown
        // failure ends in handleDeleteUserError unless its message matches one of the two
        // cancellation texts.
        launchWithResumed(handler) {
            Timber.d("deleteUserAndEndSession: Deleting user")
            viewModel.deleteUser().fold(
                onSuccess = {
                    LogHandler.logGAEvent(GAEvent.DeleteProfile)
                    context?.let { ctx ->
                        Timber.d("deleteUserAndEndSession: Logging out user")
                        ServiceFactory.getInstance().authenticationService.initiateEndSession(
                            ctx
                        ) { request, exception ->
                            if (request != null) {
                                val options =
                                    ActivityOptionsCompat.makeCustomAnimation(
                                        ctx,
                                        R.anim.right_in,
                                        R.anim.left_out
                                    )
                                launchSafe(endSessionLauncher, request, options)
                            } else if (exception != null) {
                                handleEndSessionError(exception)
                            }
                        }
                    }
                },
                onFailure = {
                    handleDeleteUserError(it)
                }
            )
        }
    }

    /**
     * An UnauthorizedServiceError only leaves the screen. Any other failure shows a retry hint
     * whose callback resets the view model's delete-in-progress flag so the delete can be tried
     * again.
     */
    private fun handleDeleteUserError(exception: Throwable) {
        Timber.e(exception, "Exception occurred while deleting user")
        if (exception is UnauthorizedServiceError) {
            exitScreen()
        } else {
            showErrorCheckInternet(
                getString(R.string.alert_update_profile_error_title),
                getString(R.string.alert_error_message)
            ) { viewModel.setDeleteInProgressFalse() }
        }
    }

    private fun handleEndSessionError(exception: Throwable) {
        Timber.e(exception, "handleEndSessionError, error")

        // ActivityNotFoundException means no activity could open the end-session request; Custom
        // Tabs support info is attached to a warning-level alarm for diagnosis.
        if (exception is android.content.ActivityNotFoundException) {
            val tabDebugInfo = context?.let { AppCustomTabs.getCustomTabsSupportInfo(it) }
            LogHandler.logGAEvent(GAEvent.CustomTabsNotFoundError)
            LogHandler.sendAlarmToServer(
                null,
                null,
                "ActivityNotFoundException (UserLogOutAndDelete): $tabDebugInfo",
                AlarmLevel.W,
                false
            )
        }

        // The user was already deleted on the server, so the profile is cleared locally even
        // though end-session failed. After the dialog the screen closes only if the user is no
        // longer fully registered.
        logOutProfileLocally()
        showErrorCheckInternet(
            getString(R.string.alert_update_profile_error_title),
            getString(R.string.alert_error_message)
        ) { exitIfNotRegistered() }
    }

    private fun logOutProfileLocally() {
        // Resets MainActivity's shared ticketPosition to 0 along with clearing the profile in the
        // view model.
        MainActivity.ticketPosition = 0
        viewModel.logOutProfileLocal()
    }

    /**
     * The keyboard is hidden first so it does not stay open over the previous screen or the
     * activity being finished.
     */
    fun exitScreen() {
        hideKeyboard()
        when (viewType) {
            EditProfileViewType.EDIT -> {
                findNavController().popBackStack(R.id.profileFragment, false)
            }
            EditProfileViewType.COMPLETE -> activity?.finish()
        }
    }

    /**
     * Sends the trimmed form fields to the view model and leaves the screen on success, for
     * example "  Ann " is saved as "Ann".
     */
    private fun saveProfileCompose() {
        hideKeyboard()

        // Cancellations are only logged at debug level; other failures are logged as errors
        val handler = CoroutineExceptionHandler { coroutineContext, throwable ->
            if (listOf("StandaloneCoroutine was cancelled", "Canceled").contains(throwable.message)) {
                Timber.d("${throwable.message} - ${throwable.stackTraceToString()}")
            } else {
                Timber.e(throwable, "${throwable.suppressed}, ${throwable.localizedMessage}")
                Timber.e(throwable, "Error in saveProfileCompose")
            }
        }

        // Uses launchWithStarted with the handler above; failures returned as a Result are handled
        // in onFailure, while thrown ones reach the handler.
        launchWithStarted(handler) {
            viewModel.updateUserProfile(
                viewModel.uiState.givenName.trim(),
                viewModel.uiState.familyName.trim(),
                viewModel.uiState.email.trim(),
                viewModel.uiState.birthDate.trim()
            ).fold(
                onSuccess = {
                    announceTalkBackText(getString(R.string.accessibility_updating_profile))
                    Timber.d("On successful save: First Name: ${viewModel.uiState.givenName}, Last Name: ${viewModel.uiState.familyName}, Email: ${viewModel.uiState.email}, Birthday: ${viewModel.uiState.birthDate}")
                    when (viewType) {
                        EditProfileViewType.EDIT -> exitScreen()
                        EditProfileViewType.COMPLETE -> {
                            // In COMPLETE mode setup is marked as finished and the submit event is
                            // logged before the activity is finished.
                            viewModel.setUserCompletedSetup()
                            LogHandler.logGAEvent(GAEvent.ProfileSubmitCompleteUserRegistration)
                            exitScreen()
                        }
                    }
                },
                onFailure = { error ->
                    if (viewType == EditProfileViewType.EDIT && error is UnauthorizedServiceError) {
                        exitScreen()
                    } else when (error.responseCode()) {
                        // An email-in-use response produces no dialog and no state reload here.
                        ResponseCode.EMAIL_IN_USE -> {
                        }
                        else -> {
                            Timber.e("On Error save: $error")
                            // Show error alert with description message
                            val serviceError = error as ServiceError
                            showErrorCheckInternet(
                                serviceError.title,
                                serviceError.message
                            )
                            // Reload viewModel UI state when updateUserProfile() fails
                            viewModel.initUiState()
                        }
                    }
                }
            )
        }
    }

    /**
     * Nothing happens when the fragment is not attached to a context.
     */
    fun launchBirthdayPicker() {
        context?.let {
            val intent = Intent(it, BirthdayPickerModalActivity::class.java)
            birthdayPickerLauncher.launch(intent)
        }
    }

    /**
     * Registered as a property initializer so the launcher exists before the fragment is created,
     * as registerForActivityResult requires.
     */
    private val birthdayPickerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { intent ->
                if (intent.hasExtra("intent_birthday_selected")) {

                    // API 33 and higher use the typed getSerializableExtra; older versions cast
                    // with `as?`, so an extra that is not a Date gives null and is ignored.
                    val date: Date? =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            result.data?.getSerializableExtra(
                                "intent_birthday_selected",
                                Date::class.java
                            )
                        } else {
                            @Suppress("DEPRECATION")
                            (result.data?.getSerializableExtra("intent_birthday_selected") as? Date)
                        }

                    if (date != null) {
                        // The date is formatted with dateFormat, a null format result becomes an
                        // empty string, and setBirthday trims it before it reaches the view model.
                        setBirthday(dateFormat.format(date) ?: "")
                        this.birthdaySelected = true
                    }
                }
            }
        }
    }

    fun setBirthday(selectedBirthday: String) {
        viewModel.setDate(selectedBirthday.trim())
    }

    /**
     * Used after an end-session failure: a user who is still fully registered stays on the screen.
     */
    fun exitIfNotRegistered() {
        if (!viewModel.isUserFullyRegistered()) {
            exitScreen()
        }
    }

    /**
     * Acts only in EDIT mode. The back stack is popped at once, while the registration flow opens
     * after a 300 ms delay on the stored activity reference; in COMPLETE mode the call does
     * nothing.
     */
    override fun register() {
        if (viewType == EditProfileViewType.EDIT) {
            GUIUtils.delayBlock(300L) {
                NavigationManager.showRegistrationFlow(this.activity, null, false)
            }
            findNavController().popBackStack(R.id.profileFragment, false)
        }
    }

    @Composable
    private fun EditProfileContent(viewModel: EditProfileViewModel) {
        // Text edits go straight to the view model setters, while the four button callbacks route
        // through fragment methods that also need the keyboard, dialogs or activity results.
        EditProfileView(
            viewModel.uiState,
            viewModel::setGivenName,
            viewModel::setFamilyName,
            viewModel::setEmail,
            viewModel::setDate,
            { launchBirthdayPicker() },
            { saveProfileCompose() },
            { showCancelRegistrationDialog() },
            { showDeleteProfileDialog() }
        )
    }
}
