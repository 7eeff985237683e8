/*
 * Runs a login or registration authorization flow inside this fragment. When the view is created,
 * the fragment asks the view model for an authorization intent, launches it for a result, and
 * passes the returned data back to the view model. The view model reports outcomes through flows
 * collected against the view lifecycle: the built intent or a build error, errors from handling
 * the response, failed login or profile loads, and a final proceed step. Login and profile
 * failures first log the user out. Every error then goes through one handler, which either returns
 * to the main screen or shows an alert whose dismissal does the same.
 */
package braroZa.fragments

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.viewModels
import net.openid.appauth.AuthorizationException
import braroZa.common.NavigationManager
import braroZa.log.AlarmLevel
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.network.response.RARSJsonDecoderError
import braroZa.services.UnauthorizedServiceError
import braroZa.utils.AppCustomTabs
import braroZa.utils.FLAlertDialog
import braroZa.utils.PrefUtil
import braroZa.utils.StorageModel
import braroZa.utils.extensions.collectLifecycleFlow
import braroZa.utils.extensions.overrideTransition
import braroZa.utils.extensions.setBackButtonImage
import braroZa.utils.extensions.visible
import braroZa.viewmodels.ProceedStep
import braroZa.viewmodels.UserAuthenticationViewModel
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.FragmentUserAuthenticationBinding
import timber.log.Timber

class UserAuthenticationFragment : BaseProfileFragment() {

    private val viewModel: UserAuthenticationViewModel by viewModels()

    private var _binding : FragmentUserAuthenticationBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so the launcher callback and the
     * collectors must only run while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Both values are read from the arguments written by newInstance, and showAddCard is false
     * when there are no arguments.
     */
    private val paymentMethod get() = arguments?.getString("intent_extra_profile_setup_payment_method")
    private val showAddCard get() = arguments?.getBoolean("intent_extra_show_add_credit_card") ?: false

    /**
     * Created as a property initializer, so the launcher exists before onCreateView launches the
     * intent through it.
     */
    private val authorizationLauncher: ActivityResultLauncher<Intent> =
        activityResultLauncher { result ->
            if (context != null && result.data != null){
                binding.progressText.visible(true)
                viewModel.handleAuthorizationResponse(requireContext(), result.data!!)
            }
        }

    private var toolbar : Toolbar? = null

    companion object {
        @JvmStatic
        fun newInstance(paymentMethod : String? = null, showAddCard : Boolean = false) =
            UserAuthenticationFragment().apply {
                arguments = Bundle().apply {
                    putString("intent_extra_profile_setup_payment_method", paymentMethod)
                    putBoolean("intent_extra_show_add_credit_card", showAddCard)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.fade_in, R.anim.fade_out)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        _binding = FragmentUserAuthenticationBinding.inflate(inflater, container, false)

        // Runs before the collectors below are registered, and its outcome arrives later as the
        // intent/exception pair in initAuthorizationResult.
        startAuthorization()

        setupToolbar()

        // The pair holds an intent, an exception, or neither. The intent takes precedence, and
        // when the context is gone a present intent is dropped and only a non-null exception is
        // handled. The reset call follows every emission, including one where both are null.
        collectLifecycleFlow(viewModel.initAuthorizationResult){
            val intent = it.first
            val exception = it.second

            if (context != null && intent != null){
                val options = ActivityOptionsCompat.makeCustomAnimation(requireContext(), R.anim.right_in, R.anim.left_out)
                launchSafe(authorizationLauncher, intent, options)
            } else if (exception != null){
                Timber.e(exception, "Exception: Error initiating authorization")
                handleError(exception)
            }

            viewModel.resetInitiateAuthorization()
        }

        collectLifecycleFlow(viewModel.authResponseException){ exception ->
            exception?.let {
                Timber.e(it, "AuthorizationException: Error handling authorization response")
                handleError(it)
            }
        }

        // A failed authenticated login logs out locally only, while a failed profile load below
        // also logs out remotely. In both cases the error handling happens after the logout call.
        collectLifecycleFlow(viewModel.authenticatedLoginThrowable) { throwable ->
            throwable?.let {
                logOutUser(logOutRemote = false)
                handleError(it)
            }
        }

        collectLifecycleFlow(viewModel.getProfileThrowable) { throwable ->
            throwable?.let {
                logOutUser(logOutRemote = true)
                handleError(it)
            }
        }

        // UPDATE and COMPLETE both record the add-card request when the arguments asked for it,
        // and then return to the main screen. COMPLETE also turns off the promoted payment methods
        // preference and logs the registration event. ERROR only hides the progress views.
        collectLifecycleFlow(viewModel.proceedStep){
            it?.let {
                hideProgress()
                when (it) {
                    ProceedStep.UPDATE -> {
                        if (showAddCard) {
                            StorageModel.getInstance().setShouldShowAddCardAfterRegistered(true)
                        }
                        navigateBackToMain()
                    }
                    ProceedStep.COMPLETE -> {
                        PrefUtil.shouldShowPromotedPaymentMethods = false
                        if (showAddCard) {
                            StorageModel.getInstance().setShouldShowAddCardAfterRegistered(true)
                        }
                        LogHandler.logGAEvent(GAEvent.ProfileRegistration)
                        navigateBackToMain()
                    }
                    ProceedStep.ERROR -> {}
                }
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment does not keep the destroyed view alive.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the activity window's translucent background and full-screen
        // layout are applied again after each return to the foreground.
        setTransparentBackground()
    }

    private fun navigateBackToMain(){
        NavigationManager.getBackToMainActivity(this)
        activity?.overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Hides progress, then picks a reaction by the throwable's type. An unauthorized error returns
     * to the main screen silently, and other known types show a specific alert. Every alert
     * returns to the main screen once dismissed.
     */
    private fun handleError(throwable: Throwable) {
        hideProgress()

        if (throwable is UnauthorizedServiceError) {
            navigateBackToMain()
        } else if (throwable is AuthorizationException) {
            // Only general errors are split by code. A user cancel returns silently, network and
            // server errors show a fixed connection message, and any other code gets the generic
            // communication alert.
            if (throwable.type == AuthorizationException.TYPE_GENERAL_ERROR) {
                val errorNo = throwable.code

                if (errorNo == AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.code) {
                    // User interrupted the login/registration flow midway.
                    Timber.d("AuthorizationException: User canceled authorization flow")
                    navigateBackToMain()
                } else if (errorNo == AuthorizationException.GeneralErrors.NETWORK_ERROR.code || errorNo == AuthorizationException.GeneralErrors.SERVER_ERROR.code) {
                    // Network or server error during authorization
                    showAlert(getString(R.string.alert_communication_error_title), "Unable to connect to the authorization server. Please try again later.")
                }
                else {
                    //  Other error with authorization
                    showErrorIfPresent(throwable)
                }
            } else {
                //  Other error with authorization
                showErrorIfPresent(throwable)
            }
        } else if (throwable is ActivityNotFoundException) {
            // Falls back to an empty string when there is no context, so the alarm is still sent
            // without the support details.
            val customTabsSupportInfo = context?.let { AppCustomTabs.getCustomTabsSupportInfo(it) } ?: ""
            LogHandler.logGAEvent(GAEvent.CustomTabsNotFoundError)
            LogHandler.sendAlarmToServer(
                internalError = "ActivityNotFoundException (UserLogIn): $customTabsSupportInfo",
                level = AlarmLevel.W,
                shouldSendAppEvent = false
            )
            showAlert(getString(R.string.alert_no_compatible_browser_title), getString(R.string.alert_no_compatible_browser_message))
        } else if (throwable is RARSJsonDecoderError){
            // Each field falls back on its own. For example, a response with a header but no
            // message shows that header with the generic communication message.
            val rarsHeader = throwable.rarsApiErrorResponse.endUserHeader ?: getString(R.string.alert_communication_error_title)
            val rarsMessage = throwable.rarsApiErrorResponse.endUserMessage ?: getString(R.string.alert_communication_error_message)
            showAlert(rarsHeader, rarsMessage)
        }
        else{
            showErrorIfPresent(throwable)
        }
    }

    private fun startAuthorization() {
        // Skips everything, including the progress bar, if the fragment is detached. In that case
        // no authorization starts.
        if (isAdded && context != null) {
            showProgress()
            viewModel.initiateAuthorization(requireContext())
        }
    }

    private fun logOutUser(logOutRemote : Boolean) {
        // A detached fragment does not log out, but handleError still runs after this call.
        if (isAdded && context != null) {
            viewModel.logOutUserProfile(logOutRemote)
        }
    }

    private fun setTransparentBackground() {
        val color = resources.getColor(R.color.color_jalderex_black_alpha_background, null)
        activity?.window?.setBackgroundDrawable(ColorDrawable(color))
        activity?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    private fun setupToolbar(){
        toolbar = activity?.findViewById(R.id.toolbar)

        toolbar?.setBackButtonImage(0)
    }

    private fun showAlert(title: String, message: String) {
        // The dismissal callback is what ends the flow after any alert.
        FLAlertDialog.buildAlertDialog(activity, title, message) {
            navigateBackToMain()
        }
    }

    private fun showCommunicationError() {
        showAlert(getString(R.string.alert_communication_error_title), getString(R.string.alert_communication_error_message))
    }

    private fun showErrorIfPresent(throwable: Throwable?) {
        if (throwable != null) {
            showCommunicationError()
        }
    }

    private fun showProgress() {
        // Only the bar is shown here. The progress text appears once a result with data returns,
        // and hideProgress clears both views.
        binding.progressBar.visible(true)
    }

    private fun hideProgress(){
        binding.progressText.visible(false)
        binding.progressBar.visible(false)
    }
}
