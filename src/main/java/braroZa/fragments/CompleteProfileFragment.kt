/*
 * Shows a profile form for completing user registration as Compose content inside a bottom sheet
 * that the user cannot drag, and finishes the host activity once that sheet closes. When the view
 * is created, the fragment registers for soft-keyboard changes so the keyboard height reaches the
 * view model, sets up the sheet, and asks the view model to synchronize the user and fill its UI
 * state. Shortly after that, the sheet is expanded. Confirming the cancel dialog or saving
 * successfully collapses the sheet, and the sheet callback then finishes the activity. Saving
 * sends the trimmed form fields to the view model and passes the outcome to a success or an error
 * handler.
 */
package braroZa.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.compose.ui.platform.ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import io.reactivex.rxjava3.disposables.CompositeDisposable
import braroZa.components.views.ProfileViewComplete
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.network.ServiceError
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.RootResponseCode
import braroZa.utils.FLAlertDialog
import braroZa.utils.GUIUtils
import braroZa.utils.SoftKeyboardStateWatcher
import braroZa.utils.SoftKeyboardStateWatcher.SoftKeyboardStateListener
import braroZa.utils.extensions.launchWithStarted
import braroZa.viewmodels.EditProfileViewModel
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.ContainerFragmentCompleteProfileBinding
import timber.log.Timber

/**
 * The [BaseProfileFragment] that contains the Profile information view
 * specifically for complete user registration.
 */
class CompleteProfileFragment : BaseProfileFragment(), SoftKeyboardStateListener {

  private lateinit var binding: ContainerFragmentCompleteProfileBinding

  private val viewModel by viewModels<EditProfileViewModel>()
  private val disposables: CompositeDisposable = CompositeDisposable()

  /**
   * Stays null until setupBottomSheet runs in onCreateView, and every use goes through a safe
   * call, so expanding or collapsing before that point does nothing.
   */
  private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
  private var keyboardStateWatcher: SoftKeyboardStateWatcher? = null

  companion object {

    /**
     * Delay handed to GUIUtils.delayBlock in onViewCreated before the sheet is expanded.
     */
    const val startUpTimeBottomSheet = 100L

    @JvmStatic
    fun newInstance() = CompleteProfileFragment()
  }

  private fun showCancelDialog() {
    // Only the right button has a handler: onCancelRegistration collapses the sheet, which leads
    // to the activity finishing, while the left button is given no action.
    FLAlertDialog.buildAlertDialog(
        context = context,
        title = getString(R.string.complete_registration_alert_title),
        message = getString(R.string.complete_registration_alert_message),
        isCancelableLeft = false,
        buttonTextRight = getString(R.string.generic_cancel),
        onClickRight = this::onCancelRegistration,
        buttonTextLeft = getString(R.string.generic_back),
        onClickLeft = null
    )
  }

  private fun compensateForKeyboard(keyboardHeightInPx: Int) {
    Timber.d("compensateForKeyboard, Keyboard height: $keyboardHeightInPx")
    viewModel.setKeyboardHeight(keyboardHeightInPx)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    LogHandler.logGAEvent(GAEvent.ProfileShowCompleteUserRegistration)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = ContainerFragmentCompleteProfileBinding.inflate(inflater, container, false)

    // If the view is created again, the listener is first removed from the previous watcher so
    // that the earlier watcher no longer reports to this fragment.
    keyboardStateWatcher?.removeSoftKeyboardStateListener(this)
    keyboardStateWatcher = SoftKeyboardStateWatcher(activity?.window?.decorView).also {
      it.addSoftKeyboardStateListener(this)
    }

    setupBottomSheet()

    viewModel.synchronizeUser()

    // The UI state is filled at once from what the view model already holds, then filled again by
    // the view model itself once synchronization reloads the profile.
    viewModel.initUiState()

    // Ties disposal of the composition to the view tree lifecycle, so the content does not outlive
    // the binding it was set on.
    binding.sheet.compose.setViewCompositionStrategy(
        DisposeOnViewTreeLifecycleDestroyed
    )

    binding.sheet.compose.setContent {
      ProfileContent(viewModel)
    }

    return binding.root
  }

  @Composable
  private fun ProfileContent(viewModel: EditProfileViewModel) {
    val state = viewModel.uiState

    // The phone number is formatted only in this copy for display, and the view model's state
    // keeps the value it already had.
    ProfileViewComplete(
        model = state.copy(phoneNumber = viewModel.formatPhoneNumber(state.phoneNumber)),
        updateGivenName = { value ->
          viewModel.setGivenName(value)
        },
        updateFamilyName = { value -> viewModel.setFamilyName(value) },
        updateEmail = { value -> viewModel.setEmail(value) },
        cancel = { showCancelDialog() },
        save = { saveProfile() }
    )
  }

  private fun refreshUiState() {
    viewModel.initUiState()
  }

  // Synchronization errors are ignored.
  private fun onSyncError(it: Throwable) {
  }

  override fun onDestroyView() {
    super.onDestroyView()

    disposables.clear()
  }

  override fun onDetach() {
    super.onDetach()
    // Hides the keyboard and stops keyboard callbacks once the fragment leaves its activity.
    hideKeyboard()
    keyboardStateWatcher?.removeSoftKeyboardStateListener(this)
  }

  override fun onResume() {
    super.onResume()

    LogHandler.logCurrentScreenEvent("CompleteProfileView")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    GUIUtils.delayBlock(
        startUpTimeBottomSheet
    ) {
      expandSheetDelayed()
    }
  }

  private fun expandSheetDelayed() {
    expandSheet()
  }

  private fun onCancelRegistration(
    dialogInterface: DialogInterface,
    index: Int
  ) {
    LogHandler.logGAEvent(GAEvent.ProfileCancelCompleteUserRegistration)
    collapseSheet()
  }

  private fun onSaveSuccess() {
    val hint = getString(R.string.accessibility_updating_profile)
    // Announces through TalkBack that the profile is being updated before the sheet closes.
    announceTalkBackText(hint)

    Timber.d(
        "On successful save: First Name: ${viewModel.uiState.givenName}, Last Name: ${viewModel.uiState.familyName}, Email: ${viewModel.uiState.email}, Birthday: ${viewModel.uiState.birthDate}"
    )

    // The user is marked as having completed setup before the event is logged and the sheet
    // collapses.
    viewModel.setUserCompletedSetup()

    LogHandler.logGAEvent(GAEvent.ProfileSubmitCompleteUserRegistration)

    collapseSheet()
  }

  private fun onSaveError(error: Throwable) {
    // Only a RARSJsonDecoderError provides a response code, and any other error gives null here,
    // which never equals emailAddressAlreadyInUse, so that error is logged and shown.
    val errorResponseCode = (error as? RARSJsonDecoderError)?.rarsApiErrorResponse?.responseCode

    // Response code 16 is handled silently.
    if (errorResponseCode != RootResponseCode.emailAddressAlreadyInUse) {
      Timber.e("On Error save: $error")

      error as ServiceError

      showErrorCheckInternet(error.title, error.message)
    }
  }

  override fun overrideBackPressed() = true

  private fun expandSheet() {
    bottomSheetBehavior?.state = STATE_EXPANDED
  }

  private fun collapseSheet() {
    hideKeyboard()

    // The sheet only collapses from the expanded state, so if collapseSheet runs before the
    // delayed expand has happened, the state does not change and the activity is not finished.
    if (bottomSheetBehavior?.state == STATE_EXPANDED) {
      bottomSheetBehavior?.state = STATE_COLLAPSED
    }
  }

  private fun saveProfile() {
    launchWithStarted {
        viewModel
            .updateUserProfile(
                firstName = viewModel.uiState.givenName.trim(),
                lastName = viewModel.uiState.familyName.trim(),
                email = viewModel.uiState.email.trim(),
                birthday = viewModel.uiState.birthDate.trim()
            )
            .fold(
                { onSaveSuccess() },
                { onSaveError(it) }
            )
    }
  }

  private fun setupBottomSheet() {
    bottomSheetBehavior = BottomSheetBehavior.from(binding.sheet.linearBottom)
    // With dragging turned off, the user cannot swipe the sheet closed, and within this fragment
    // only expandSheet and collapseSheet change its state.
    bottomSheetBehavior?.isDraggable = false
    bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetCallback() {
      override fun onSlide(
        bottomSheet: View,
        slideOffset: Float
      ) {
        // The shadow fades with the sheet's position, for example to alpha 0.5 when the sheet is
        // halfway between collapsed and expanded.
        binding.shadow.alpha = slideOffset
        binding.shadow.visibility = View.VISIBLE
      }

      override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Reaching either the collapsed or the hidden state ends the screen, so collapsing the
        // sheet both closes the form and finishes the host activity.
        if (newState == STATE_COLLAPSED || newState == STATE_HIDDEN) {
          binding.shadow.visibility = View.GONE
          activity?.finish()
        }
      }
    })
  }

  override fun onSoftKeyboardClosed() {
    // A closed keyboard is reported as a height of 0, so the view model stops compensating for it.
    compensateForKeyboard(0)
  }

  override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
    compensateForKeyboard(keyboardHeightInPx)
  }
}
