/*
 * Shows the profile tab as a Compose list inside a view-bound fragment, and routes each row's tap
 * either to a navigation destination or, through result launchers, to a separate activity whose
 * return re-reads the profile state. The view model holds the UI state. refreshProfile is the
 * common re-read after resume, user removal, returning activities and logout. Logout is a chain:
 * logOut runs the remote logout and asks for an end-session request, endSessionLauncher shows it,
 * and onEndSessionResult finishes with logOutLocally. Failures along the way also end in
 * logOutLocally, except cancellations, which are only logged.
 */
package braroZa.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import braroZa.common.ActivityConstants
import braroZa.common.NavigationManager
import braroZa.common.RemoteConfigConstants
import braroZa.components.BetaFlagDialogActivity
import braroZa.factories.ServiceFactory
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.mainactivity.MainActivity
import braroZa.utils.FLAlertDialog
import braroZa.utils.StorageModel
import braroZa.utils.extensions.collectLifecycleFlow
import braroZa.utils.extensions.launchWithResumed
import braroZa.utils.extensions.safeNavigate
import braroZa.viewmodels.MenuRegisteredViewModel
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.FragmentMenuRegisteredBinding
import no.jalderex.jalderex.uilib.compose.theme.AppTheme
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import no.jalderex.jalderex.uilib.compose.views.ChangeCardsModalType
import no.jalderex.jalderex.uilib.compose.views.EditProfileViewType
import no.jalderex.jalderex.uilib.compose.views.HeaderView
import no.jalderex.jalderex.uilib.compose.views.profileView
import timber.log.Timber

/**
 * The profile tab: sign in or register, the profile, settings, receipts, payment methods,
 * customer service, terms, log out, and the version line (debug menu when the remote flag is on).
 */
class ProfileFragment : BaseProfileFragment() {

    companion object {
        /**
         * Call origin passed to the payment methods screen.
         */
        const val FRAGMENT_NAME = "ProfileFragment"
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentMenuRegisteredBinding? = null

    /**
     * viewModels() scopes the view model to this fragment, so its state outlives the view being
     * recreated.
     */
    private val viewModel: MenuRegisteredViewModel by viewModels()

    /**
     * The payment methods screen answers 102 when the user has to register first.
     */
    private val changeCardsLauncher = activityResultLauncher(::onChangeCardsResult)

    /**
     * The result is ignored, so any return from the complete-profile activity, saved or cancelled,
     * re-reads the profile state and name.
     */
    private val editProfileLauncher = activityResultLauncher { refreshProfile() }

    /**
     * The browser session is ended first; the local profile is logged out whatever the result.
     */
    private val endSessionLauncher = activityResultLauncher { onEndSessionResult(it) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentMenuRegisteredBinding.inflate(inflater, container, false)

        // The tab shows its own Compose header instead of the activity's toolbar.
        activity?.findViewById<Toolbar>(R.id.toolbar)?.visibility = View.GONE

        viewModel.setTitleText(getString(R.string.tab_bar_item_title_profile))

        binding?.composeView?.apply {
            // Disposing with the view tree's lifecycle ties the composition to the view, which
            // goes away in onDestroyView, rather than to the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { ProfileContent() }
        }

        // Each emission of removedUser re-reads the profile state, so the tab reflects the removal
        // without waiting for a resume.
        collectLifecycleFlow(viewModel.removedUser) {
            refreshProfile()
        }

        // binding was assigned just above, so the assertion holds here.
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // The screen event is logged in its own coroutine, so the refresh below does not wait for
        // it.
        lifecycleScope.launch {
            LogHandler.logScreenEvent("ProfileView")
        }
        // The local state is re-read first; getUserProfile then loads the profile itself.
        refreshProfile()
        viewModel.getUserProfile()
        // Guests and half-registered users trigger no card or payment method requests.
        if (viewModel.isUserAuthorizedAndFullyRegistered()) {
            viewModel.fetchAndStoreAllCards()
            viewModel.getAvailablePaymentMethods()
        }
        // The bell count is recomputed on every resume, so messages seen elsewhere are no longer
        // counted.
        updateNumberOfNotifications()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @Composable
    private fun ProfileContent() {
        // Both state holders come from the view model; HeaderView and profileView only render them
        // and report taps back through the callbacks.
        val uiState = viewModel.profileViewUiState
        val headerState = viewModel.headerViewUiState
        AppTheme {
            LazyColumn(
                modifier = Modifier.padding(horizontal = localDimensions.large),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                item {
                    // If listener is null, the bell tap does nothing.
                    HeaderView(headerState) { listener?.bellOnClickAction() }
                }
                // The profile rows come after the header in the same lazy list, and each row's
                // action is one of this fragment's click handlers.
                profileView(
                    uiState = uiState,
                    onLoginClicked = ::onLoginClicked,
                    onCompleteProfileClicked = ::onCompleteProfileClicked,
                    onEditProfileClicked = ::onEditProfileClicked,
                    onSettingsClicked = ::onSettingsClicked,
                    onReceiptsClicked = ::onReceiptsClicked,
                    onPaymentMethodsClicked = ::onPaymentMethodsClicked,
                    onCustomerServiceClicked = ::onCustomerServiceClicked,
                    onTermsAndConditionsClicked = ::onTermsAndConditionsClicked,
                    onLogoutClicked = ::onLogoutClicked,
                    onVersionTextLongPressed = ::onVersionTextLongPressed,
                    onDebugClicked = ::onDebugClicked,
                )
            }
        }
    }

    private fun refreshProfile() {
        // This is the shared re-read after any change to who is signed in; the debug row is
        // re-evaluated along with the name.
        viewModel.updateProfileStateAndName()
        viewModel.updateEnableDebug()
    }

    /**
     * The bell shows how many archived messages have never been displayed.
     */
    private fun updateNumberOfNotifications() {
        // When detached there is no context to read the archive with, so the bell keeps its
        // previous count.
        val context = context ?: return
        launchWithResumed {
            // For example, three archived messages displayed 0, 2 and 0 times give a count of 2.
            val unread = viewModel.getInfoMessageListForArchive(context)
                .count { it.hasBeenDisplayedNumTimes == 0 }
            viewModel.setNumberOfNotifications(unread)
        }
    }

    // region [Click events]

    private fun onLoginClicked() {
        LogHandler.logGAEvent(GAEvent.ProfileRegistration)
        // The consent modal comes first when the terms of use are not yet accepted.
        NavigationManager.showRegistrationFlow(this)
    }

    private fun onCompleteProfileClicked() {
        // Completing the profile finishes its host, so it opens in its own activity.
        NavigationManager.getEditProfileIntent(context, EditProfileViewType.COMPLETE)?.let {
            // If no intent comes back, the tap does nothing; the activity's result arrives in
            // editProfileLauncher.
            launchSafe(editProfileLauncher, it)
        }
    }

    private fun onEditProfileClicked() {
        // Editing stays inside the navigation graph, unlike completing the profile, which uses an
        // activity.
        findNavController().safeNavigate(
            ProfileFragmentDirections.actionProfileFragmentToEditProfileFragmentK(EditProfileViewType.EDIT)
        )
    }

    private fun onSettingsClicked() {
        findNavController().safeNavigate(ProfileFragmentDirections.actionProfileFragment())
    }

    private fun onReceiptsClicked() {
        findNavController().safeNavigate(ProfileFragmentDirections.actionProfileFragmentToReceiptsFragmentK())
    }

    private fun onPaymentMethodsClicked() {
        LogHandler.logGAEvent(GAEvent.ProfileEditPaymentMethod)
        // FRAGMENT_NAME tells the payment methods screen where the call came from; its answer is
        // handled in onChangeCardsResult.
        NavigationManager.getChangeCardsIntent(context, FRAGMENT_NAME, ChangeCardsModalType.FULL_SCREEN)?.let {
            launchSafe(changeCardsLauncher, it)
        }
    }

    private fun onCustomerServiceClicked() {
        findNavController().safeNavigate(ProfileFragmentDirections.actionProfileToCustomerServiceFragmentK())
    }

    private fun onTermsAndConditionsClicked() {
        findNavController().safeNavigate(ProfileFragmentDirections.actionProfileFragmentToTermsAndConditionsMenuFragmentK())
    }

    private fun onDebugClicked() {
        // The debug menu is reachable only while the remote flag is on.
        if (StorageModel.instance.remoteConfig[RemoteConfigConstants.enableDebugView] == true) {
            findNavController().safeNavigate(ProfileFragmentDirections.actionProfileFragmentToDebugMenuFragmentK())
        }
    }

    /**
     * Holding the version text opens the beta tester question.
     */
    private fun onVersionTextLongPressed() {
        // A long press while detached is ignored.
        val context = context ?: return
        LogHandler.logGAEvent(GAEvent.ToggleBetaFlag)
        startActivity(Intent(context, BetaFlagDialogActivity::class.java))
    }

    private fun onLogoutClicked() {
        LogHandler.logGAEvent(GAEvent.LogOutDialog)
        // Only the log-out button acts; the cancel listener is empty.
        FLAlertDialog.buildAlertDialog(
            context,
            getString(R.string.generic_log_out),
            getString(R.string.alert_log_out_message),
            true,
            getString(R.string.generic_log_out),
            { _, _ -> logOut() },
            getString(R.string.generic_cancel),
            { _, _ -> }
        )
    }

    // endregion

    private fun onChangeCardsResult(result: ActivityResult) {
        // The registration flow is started, and the profile is refreshed whatever the result code
        // was.
        if (result.resultCode == ActivityConstants.RESULT_REGISTRATION_NEEDED) {
            NavigationManager.showRegistrationFlow(this)
        }
        refreshProfile()
    }

    /**
     * Logs out on the server, then ends the browser session. The local logout follows in
     * onEndSessionResult, or at once when the session cannot be ended.
     */
    private fun logOut() {
        LogHandler.logGAEvent(GAEvent.LogOut)
        // The flag stays true until logOutLocally clears it.
        viewModel.setIsUserLoggingOut(true)

        // Cancellation messages are logged at debug level only. Any other failure in the remote
        // logout or the end-session setup still ends in a local logout, so the user is not left
        // signed in on the device.
        val handler = CoroutineExceptionHandler { _, throwable ->
            if (listOf("StandaloneCoroutine was cancelled", "Canceled").contains(throwable.message)) {
                Timber.d("${throwable.message} - ${throwable.stackTraceToString()}")
            } else {
                Timber.e(throwable, "${throwable.suppressed}, ${throwable.localizedMessage}")
                logOutLocally()
            }
        }

        // The remote logout finishes before the end-session request is asked for.
        launchWithResumed(handler) {
            viewModel.logOutUserProfileRemote()
            val ctx = context
            // Without a context the browser session cannot be started, so only the local logout
            // runs.
            if (ctx == null) {
                logOutLocally()
                return@launchWithResumed
            }
            // A non-null request opens the browser session through endSessionLauncher. A null one
            // means it could not be built, so the local logout runs at once.
            ServiceFactory.getInstance().authenticationService.initiateEndSession(ctx) { request, exception ->
                if (request != null) {
                    val options = ActivityOptionsCompat.makeCustomAnimation(ctx, R.anim.right_in, R.anim.left_out)
                    launchSafe(endSessionLauncher, request, options)
                } else {
                    Timber.e(exception, "initiateEndSession failed")
                    logOutLocally()
                }
            }
        }
    }

    private fun onEndSessionResult(result: ActivityResult) {
        // The result code is only logged; the local logout runs whether the session ended or not.
        Timber.d("End session result: ${result.resultCode == Activity.RESULT_OK}")
        logOutLocally()
    }

    private fun logOutLocally() {
        // The next profile starts at the first ticket.
        MainActivity.ticketPosition = 0
        // The local profile is dropped before ticket types, prices and stations are reloaded. The
        // logging-out flag is cleared and the tab re-read last, so the UI shows the signed-out
        // state.
        viewModel.logOutUserProfileLocal()
        viewModel.updateTicketTypesPricesStations()
        viewModel.setIsUserLoggingOut(false)
        refreshProfile()
    }
}
