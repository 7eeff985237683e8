package braroZa.fragments

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import braroZa.common.ActivityConstants
import braroZa.common.NavigationManager
import braroZa.components.SuperFragment
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.network.RequestTimeoutServiceError
import braroZa.network.ServiceError
import braroZa.network.response.CIDSStatus
import braroZa.network.response.GingerPayStatus
import braroZa.room.entity.PaymentProvider
import braroZa.services.CidsCardRegistrationServiceError
import braroZa.services.UnauthorizedServiceError
import braroZa.utils.FLAlertDialog
import braroZa.utils.GUIUtils
import braroZa.utils.NetworkUtils
import braroZa.utils.StorageModel
import braroZa.utils.extensions.collectLifecycleFlow
import braroZa.utils.extensions.init
import braroZa.utils.extensions.launchWithResumed
import braroZa.utils.extensions.setToolbarAlignment
import braroZa.utils.extensions.showToolbarBackArrow
import braroZa.utils.handlers.VippsHandler
import braroZa.utils.resources.PaymentMethod
import braroZa.viewmodels.ChangeCardsModalViewModel
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.ChangeCardsBottomSheetLayoutBinding
import no.jalderex.jalderex.databinding.ChangeCardsFullScreenLayoutBinding
import no.jalderex.jalderex.uilib.compose.views.ChangeCardsModalType
import no.jalderex.jalderex.uilib.compose.views.ChangeCardsModalView
import no.jalderex.jalderex.uilib.compose.views.EditProfileViewType
import no.jalderex.jalderex.uilib.compose.views.ListItem
import timber.log.Timber

/**
 * Fragment that allows users to add / remove payment cards and mark them as a default choice on the account. This is done via
 * [ChangeCardsModalView] Compose implementation.
 *
 */
class ChangeCardsFragment : SuperFragment() {
    private var rootView: View? = null

    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var cardSheetLayout: View? = null
    private var sheetView: View? = null
    private var shadowView: View? = null
    private var composeView: ComposeView? = null

    private val viewModel: ChangeCardsModalViewModel by viewModels()
    private var sheetExpanded = true
    private val disposables = CompositeDisposable()

    /**
     * Dispatches an onVippsInstallResult via the ActivityResultContract API.
     */
    private val vippsInstallLauncher =
        activityResultLauncher(::onVippsInstallResult)

    /**
     * Dispatches an onAddCardResult via the ActivityResultContract API.
     */
    private val addCardLauncher =
        activityResultLauncher(::onAddCardResult)

    /**
     * Dispatches an onEditProfileResult via the ActivityResultContract API.
     */
    private val editProfileLauncher =
        activityResultLauncher(::onEditProfileResult)

    /**
     * Handles the result of the add card webview.
     *
     * @param result an [ActivityResult] containing the result code and data
     */
    private fun onAddCardResult(result: ActivityResult) {
        rootView?.animate()?.alpha(1f)?.start()
        val resultCode = result.resultCode
        val data = result.data
        // The in-progress flag is cleared before any branch below calls closeSheet. Otherwise
        // those closes would be ignored.
        viewModel.setAddCardInProgress(false)
        when (resultCode) {
            Activity.RESULT_OK -> {
                val orderId = data?.getStringExtra("data_order_id")

                // A non-empty order id leads to the CIDS details lookup. A null or empty one takes
                // the plain path: the default payment method is marked for update, the list is
                // refreshed, and a bottom sheet is closed. Full screen stays open.
                if (!orderId.isNullOrEmpty()) {
                    getCidsCardRegistrationDetails(orderId)
                } else {
                    viewModel.updateDefaultPaymentMethod.accept(true)
                    viewModel.refreshListItems()

                    if (getModalType() == ChangeCardsModalType.BOTTOM_SHEET) {
                        closeSheet()
                    }
                }
            }

            Activity.RESULT_CANCELED -> {
                val extras = data?.extras

                if (extras != null) {
                    // getInt returns 0 when the key is absent, so a missing status does nothing.
                    // Only status 1 sets the result and closes.
                    if (extras.getInt("intent_extra_status") == 1) {
                        finishWithResult()
                    }
                }
            }

            3 -> {
                (activity as? Activity)?.setResult(ActivityConstants.RESULT_CARD_ERROR)
                // The in-progress flag was already cleared above, so this close is not blocked.
                closeSheet()
            }
        }
    }

    /**
     * Restores the view and starts the add card flow if the user is now fully registered.
     *
     * @param it an [ActivityResult] from the edit profile view
     */
    private fun onEditProfileResult(it: ActivityResult) {
        rootView?.animate()?.alpha(1f)?.start()

        // The result code is ignored. The add card flow resumes only if the profile is now
        // complete; otherwise the view is just restored.
        if (viewModel.isUserAuthorizedAndFullyRegistered()) {
            startAddCardFlow()
        }
    }

    /**
     * Creates a coroutine exception handler that only logs cancellations and otherwise logs the error and passes it
     * to [onError].
     */
    private fun appExceptionHandler(onError: (Throwable) -> Unit): CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            if (listOf("StandaloneCoroutine was cancelled", "Canceled").contains(throwable.message)) {
                Timber.d(throwable.message + " - " + throwable.stackTraceToString())
            } else {
                Timber.e(
                    throwable,
                    "${throwable.suppressed}, ${throwable.localizedMessage}"
                )
                onError(throwable)
            }
        }

    /**
     * Fetches and stores all cards, then refreshes the list items.
     */
    private fun fetchAllCards() {
        // Failures here are only logged; no alert is shown to the user.
        lifecycleScope.launch(
            appExceptionHandler { throwable ->
                Timber.e("fetchAndStoreAllCards issue occurred: $throwable")
            }
        ) {
            viewModel.fetchAndStoreAllCards()
            viewModel.refreshListItems()
        }
    }

    /**
     * Closes bottom sheet if not performing an add card action.
     */
    private fun closeSheet() {
        when (getModalType()) {
            ChangeCardsModalType.BOTTOM_SHEET -> {
                // While an add card action is in progress, close requests from back, the toolbar,
                // the shadow or the Compose close callback are all ignored in both modes.
                if (!viewModel.uiState.addCardInProgress) {
                    if (bottomSheetBehavior != null &&
                        bottomSheetBehavior!!.state == STATE_EXPANDED
                    ) {
                        // Only an expanded sheet is collapsed. A request while dragging or
                        // settling is ignored.
                        bottomSheetBehavior?.state = STATE_COLLAPSED
                    }
                }
            }

            ChangeCardsModalType.FULL_SCREEN -> {
                if (!viewModel.uiState.addCardInProgress) {
                    // Full screen has no sheet state callback, so the activity is finished
                    // directly.
                    activity?.finish()
                }
            }
        }
    }

    /**
     * Retrieves arguments as a boolean and then removes the item from the arguments.
     *
     * @return Boolean true if adding card automatically
     */
    private fun consumeAutoAdd(): Boolean {
        val b = arguments?.getBoolean("data_change_cards_auto_add")
        // Removing the key makes auto add fire at most once per arguments bundle. Later calls,
        // such as after the view is recreated, return false. Missing or null arguments also give
        // false.
        arguments?.remove("data_change_cards_auto_add")
        return b ?: false
    }

    /**
     * Gets call origin for where the fragment was created.
     *
     * @return String call origin or null when not set
     */
    private val callOrigin: String?
        get() = arguments?.getString("intent_extra_call_origin")

    /**
     * Handle on back pressed.
     *
     */
    private fun onBackPressed() {
        closeSheet()
    }

    /**
     * Expands bottom sheet layout.
     *
     */
    private fun expandSheetDelayed() {
        expandBottomSheet()
    }

    /**
     * Notifies updateDefaultPaymentMethod that the payment method has been set.
     */
    private fun onDefaultPaymentMethodSet() {
        viewModel.updateDefaultPaymentMethod.accept(true)
    }

    /**
     * Sets the credit card at [index] as the default payment method.
     *
     * @param index The index of the card in the list.
     * @param hideBottomSheet sometimes want to show the loading indicator before closing bottom sheet
     */
    private fun setCreditCardAsDefault(index: Int, hideBottomSheet: Boolean = true) {
        // hideBottomSheet defaults to true, so selecting a card also closes the sheet.
        setDefaultPaymentMethod(index, PaymentMethod.CreditCard, hideBottomSheet)
    }

    /**
     * Sets the initial bottom sheet callback for the various states and for when we are showing the delete card modal.
     *
     */
    private fun setupBottomSheet() {
        if (getModalType() == ChangeCardsModalType.BOTTOM_SHEET) {
            // Need to handle insets for api 35
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                cardSheetLayout?.let { v ->
                    ViewCompat.setOnApplyWindowInsetsListener(v) { v, windowInsets ->
                        applyWindowInsets(v, windowInsets)
                    }
                }
            }

            bottomSheetBehavior = BottomSheetBehavior.from(sheetView ?: View(context))
            bottomSheetBehavior?.addBottomSheetCallback(
                object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {

                        // sheetExpanded starts true but is set false in onViewCreated unless
                        // auto-adding. So on a normal open the sheet slides in at full alpha over
                        // a fully visible shadow. The slide-linked fade applies only once
                        // STATE_EXPANDED has been reached, which makes closing fade out. With auto
                        // add, the fade also applies on the way in.
                        if (sheetExpanded) {
                            sheetView?.alpha = GUIUtils.easeInOutCubic.transform(slideOffset)
                            shadowView?.alpha = slideOffset
                        }

                        // Both views are forced visible on every slide, because a previous
                        // collapse set the shadow to GONE.
                        sheetView?.visibility = View.VISIBLE
                        shadowView?.visibility = View.VISIBLE
                    }

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Collapsing or hiding the sheet finishes the host activity. closeSheet
                        // only requests STATE_COLLAPSED, so in bottom sheet mode every close ends
                        // up here.
                        if (newState == STATE_HIDDEN || newState == STATE_COLLAPSED) {
                            shadowView?.visibility = View.GONE
                            activity?.finish()
                        }

                        if (newState == STATE_EXPANDED) {
                            shadowView?.alpha = 1F
                            shadowView?.visibility = View.VISIBLE
                            sheetExpanded = true
                        }
                    }
                }
            )

            shadowView?.setOnClickListener { closeSheet() }
        }
    }

    /**
     * Sets the insets for the cardSheetLayout view.
     *
     * @param v a [View] object for the cardSheetLayout
     * @param windowInsets currentWindowInsets containing the information
     */
    private fun applyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // Only left, right and bottom margins are set from the system bars. The top is left
        // unchanged, so the sheet clears the navigation bar.
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

        // Apply the insets as margins to the view.
        val params = v.layoutParams as ViewGroup.MarginLayoutParams

        params.leftMargin = insets.left
        params.rightMargin = insets.right
        params.bottomMargin = insets.bottom

        v.layoutParams = params

        // Return CONSUMED if we don't want the window insets to keep being passed down
        // to descendant views.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Initialises the UI state and sets a [ChangeCardsModalView] as the content of the compose view.
     *
     */
    private fun setupComposeView() {
        // The UI state is initialised before setContent so the first composition already sees the
        // modal type.
        viewModel.initUiState(getModalType())
        // This ties the composition to the fragment's view lifecycle, so it is disposed in
        // onDestroyView rather than on window detach.
        composeView?.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView?.setContent {
            ChangeCardsModalContent(viewModel)
        }
    }

    /**
     * Sets up the Toolbar if the modal being used is the [ChangeCardsModalType.FULL_SCREEN] type.
     *
     */
    private fun setupToolbar() {
        if (getModalType() == ChangeCardsModalType.FULL_SCREEN) {
            val toolbar = activity?.findViewById<Toolbar>(R.id.toolbar)
            // The toolbar back button also goes through closeSheet and its in-progress guard.
            toolbar?.findViewById<View>(R.id.back_button)?.setOnClickListener { closeSheet() }
            toolbar?.let { t ->
                t.init(
                    getString(R.string.payment_label_title),
                    R.color.color_jalderex_blue_dark, 10f
                )
                t.showToolbarBackArrow()
                t.setToolbarAlignment()
            }
        }
    }

    /**
     * Expands the bottom sheet.
     */
    private fun expandBottomSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Show an alert to confirm deleting a card.
     */
    private fun showDeleteCardDialog(item: ListItem) {
        FLAlertDialog.buildAlertDialog(
            activity,
            getString(R.string.payment_delete_card_button),
            getString(R.string.alert_delete_card_message),
            false,
            getString(R.string.generic_delete),
            { _, _ -> deleteCard(item) },
            getString(R.string.generic_cancel),
            { _, _ -> }
        )
    }

    /**
     * Send screen event to analytics.
     */
    private fun onResumeLog() {
        lifecycleScope.launch {
            LogHandler.logScreenEvent("PaymentView")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.v("callOrigin: $callOrigin")

        val binding = when (getModalType()) {
            ChangeCardsModalType.BOTTOM_SHEET -> ChangeCardsBottomSheetLayoutBinding.inflate(
                inflater,
                container,
                false
            ).apply {
                this@ChangeCardsFragment.cardSheetLayout = this.cardSheetLayout
                sheetView = this.sheet
                shadowView = this.shadow
                this@ChangeCardsFragment.composeView = this.composeView
            }

            ChangeCardsModalType.FULL_SCREEN -> ChangeCardsFullScreenLayoutBinding.inflate(
                inflater,
                container,
                false
            ).apply {
                this@ChangeCardsFragment.composeView = this.composeView
            }
        }

        rootView = binding.root

        // Register the handler for back button press events
        registerOnBackEventHandler {
            // Back is routed through closeSheet, so it shares the in-progress guard.
            onBackPressed()
        }

        setupToolbar()
        // This must follow the binding assignments above, because it reads cardSheetLayout,
        // sheetView and shadowView.
        setupBottomSheet()

        setupComposeView()
        observeViewModel()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the current subscriptions but, unlike dispose(), keeps the container
        // usable. observeViewModel adds a new subscription on every onCreateView. Pending default
        // payment method calls are disposed here as well.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        (viewModel).onResume()
        onResumeLog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is read once per view creation, but only the first read can be true.
        val autoAdd = consumeAutoAdd()

        if (autoAdd) {
            startAddCardFlow()
        } else {
            fetchAllCards()
        }

        if (getModalType() == ChangeCardsModalType.BOTTOM_SHEET) {
            if (!autoAdd) {
                shadowView?.alpha = 1f
                shadowView?.visibility = View.VISIBLE
                sheetExpanded = false
            }

            // Expansion runs in both auto add and normal starts, after START_UP_TIME_BOTTOM_SHEET.
            GUIUtils.delayBlock(START_UP_TIME_BOTTOM_SHEET) { expandSheetDelayed() }
        }
    }

    /**
     * Shows an [FLAlertDialog] with a [title] and a [message] string.
     *
     */
    private fun showErrorAlert(title: String?, message: String?) {
        FLAlertDialog.buildAlertDialog(context, title, message)
    }

    /**
     * Shows an [FLAlertDialog] with the [title] and [message] string resources.
     */
    private fun showErrorResources(title: Int, message: Int) {
        showErrorAlert(getString(title), getString(message))
    }

    @Composable
    fun ChangeCardsModalContent(model: ChangeCardsModalViewModel) {
        val uiState = model.uiState

        ChangeCardsModalView(
            uiState,
            { closeSheet() },
            { item -> onItemClicked(item) },
            { item -> onItemActionRequested(item) },
            { startAddCardFlow() }
        )
    }

    /**
     * Starts the add card flow. A fully registered user gets a CIDS card registration when Ginger Pay is enabled,
     * and the add card webview otherwise. Users missing profile information are asked to complete their profile,
     * other users are sent to the registration flow.
     *
     */
    private fun startAddCardFlow() {
        if (viewModel.isUserAuthorizedAndFullyRegistered()) {
            if (NetworkUtils.isInternetAvailable()) {
                val gingerPayEnabled = StorageModel.getInstance().isGingerPayEnabled()

                // Analytics events are logged only for the two known call origins. Any other
                // origin, including null, logs nothing, but the flow continues.
                if (callOrigin == ProfileFragment.FRAGMENT_NAME && gingerPayEnabled) {
                    LogHandler.logGAEvent(GAEvent.ProfileAddGingerCard)
                } else if (callOrigin == BuyTicketFragment.FRAGMENT_NAME && gingerPayEnabled) {
                    LogHandler.logGAEvent(GAEvent.PaymentAddGingerCard)
                } else if (callOrigin == ProfileFragment.FRAGMENT_NAME && !gingerPayEnabled) {
                    LogHandler.logGAEvent(GAEvent.ProfileAddCreditCard)
                } else if (callOrigin == BuyTicketFragment.FRAGMENT_NAME && !gingerPayEnabled) {
                    LogHandler.logGAEvent(GAEvent.PaymentAddCreditCard)
                }

                if (gingerPayEnabled) {
                    // Returning here keeps the plain add card intent from also being launched when
                    // Ginger Pay is enabled.
                    beginCidsCardRegistration()
                    return
                }

                launchSafe(addCardLauncher, NavigationManager.getAddCardIntent(context))
                return
            }

            FLAlertDialog.buildAlertDialog(
                context,
                getString(R.string.alert_communication_error_title),
                getString(R.string.alert_communication_error_message)
            )
            return
        }

        if (viewModel.isUserAuthorizedButNotFullyRegistered()) {
            Timber.i("Profile information missing, show complete profile dialog")
            launchSafe(
                editProfileLauncher,
                NavigationManager.getEditProfileIntent(context, EditProfileViewType.COMPLETE)
            )
            return
        }

        NavigationManager.showRegistrationFlow(activity, PaymentMethod.CreditCard, true)
    }

    /**
     * Begins a CIDS card registration on the server and launches the add card webview for the returned payment url
     * via the ActivityResultContract API.
     *
     */
    private fun beginCidsCardRegistration() {
        launchWithResumed(
            appExceptionHandler { throwable ->
                onAddCardError(throwable)
            }
        ) {
            // The flag is set before the server call, so closes are ignored while the request
            // runs. It is cleared again on launch success, in onAddCardError, and in
            // onAddCardResult.
            viewModel.setAddCardInProgress(true)
            viewModel.beginCidsCardRegistration()
                .onSuccess { response ->
                    launchSafe(
                        addCardLauncher,
                        NavigationManager.getAddCardIntent(
                            context,
                            response.paymentUrl,
                            response.orderId
                        )
                    )

                    // onAddCardResult clears this flag again when the webview returns.
                    viewModel.setAddCardInProgress(false)
                }.onFailure { e ->
                    onAddCardError(e)
                }
        }
    }

    /**
     * Fetches the card registration details for [orderId] and refreshes the list. The bottom sheet is closed
     * afterwards.
     *
     * Occurs after successful add card webview flow.
     *
     * @param orderId Order ID from server for card registration.
     */
    private fun getCidsCardRegistrationDetails(orderId: String) {
        lifecycleScope.launch(
            appExceptionHandler { throwable ->
                onCardDetailsError(throwable)
            }
        ) {
            viewModel.getCidsCardRegistrationDetails(orderId)
                .onSuccess { response ->
                    Timber.d("getCardRegistrationDetails success: $response")
                    viewModel.refreshListItems()
                    // The refresh stays visible for 100 ms, plus 1500 ms more in bottom sheet
                    // mode, so 1.6 s in total before the sheet collapses. The collapse then
                    // finishes the activity through the state callback.
                    delay(100)

                    if (getModalType() == ChangeCardsModalType.BOTTOM_SHEET) {
                        delay(1500)

                        closeSheet()

                        val set: TransitionSet =
                            AutoTransition().setDuration(125)
                        TransitionManager.beginDelayedTransition(
                            rootView as CoordinatorLayout,
                            set
                        )
                    }
                }.onFailure(::onCardDetailsError)
        }
    }

    /**
     * Gets the modal type from the arguments bundle.
     *
     * @return [ChangeCardsModalType]
     */
    fun getModalType(): ChangeCardsModalType {
        // This is read from the arguments on every call. A missing or null bundle is handled
        // inside getType.
        return ChangeCardsModalType.getType(this.arguments)
    }

    /**
     * Resets the add card progress and handles the registration error.
     *
     * @param throwable [Throwable] containing throw exception type
     */
    private fun onAddCardError(throwable: Throwable) {
        viewModel.setAddCardInProgress(false)
        handleRegistrationError(throwable)
    }

    /**
     * Handles the case where there is a deletion failure in the view model.
     *
     * @param item [ListItem] whose progress indicator is cleared
     * @param throwable [Throwable] containing throw exception type
     */
    private fun onDeleteCardError(item: ListItem, throwable: Throwable) {
        (viewModel).setDeleteCardItemInProgress(item, false)

        // The refetch makes the list match the server after a failed delete. Both the handler and
        // the block report the original delete error (`throwable`), not the refetch error, so the
        // user sees the same message even if the refetch itself fails.
        lifecycleScope.launch(
            appExceptionHandler { throwable1 ->
                Timber.e("handleDeleteCardError issue occurred: $throwable1")
                handleRegistrationError(throwable)
            }
        ) {
            viewModel.fetchAndStoreAllCards()
            handleRegistrationError(throwable)
        }
    }

    /**
     * Logs a failed getCidsRegistrationDetails call and handles the error.
     *
     * @param throwable [Throwable] containing throw exception type
     */
    private fun onCardDetailsError(throwable: Throwable) {
        Timber.e("getCardRegistrationDetails issue occurred with format or network: $throwable")
        handleRegistrationError(throwable)
    }

    /**
     * Method that handles displaying errors and logging those errors via GA depending on error thrown during the
     * card registration process.
     *
     * @param throwable [Throwable] containing throw exception type
     */
    private fun handleRegistrationError(throwable: Throwable) {
        // The list is refreshed for every error type before the message is chosen.
        viewModel.refreshListItems()

        when (throwable) {
            is UnauthorizedServiceError -> {
                closeSheet()
            }

            is CidsCardRegistrationServiceError -> {
                // The Ginger Pay status is checked first. ERROR, EXPIRED or UNKNOWN decide the
                // message regardless of the CIDS status, which is only looked at otherwise.
                when (throwable.response.gingerPayStatus) {
                    GingerPayStatus.ERROR -> {
                        logGingerStatusFailed()
                        showErrorResources(
                            R.string.ginger_cardreg_error_header,
                            R.string.ginger_cardreg_error_body
                        )
                    }

                    GingerPayStatus.EXPIRED -> {
                        logGingerStatusFailed()
                        showErrorResources(
                            R.string.ginger_cardreg_expired_header,
                            R.string.ginger_cardreg_expired_body
                        )
                    }

                    GingerPayStatus.UNKNOWN -> {
                        logGingerStatusFailed()
                        showErrorResources(
                            R.string.ginger_cardreg_unknown_header,
                            R.string.ginger_cardreg_unknown_body
                        )
                    }

                    else -> {
                        when (throwable.response.cidsStatus) {
                            // cids error overrides for generic error message
                            CIDSStatus.ERROR -> {
                                logNoSaveEvent()
                                showErrorResources(
                                    R.string.ginger_cardreg_or_purchase_general_header,
                                    R.string.ginger_cardreg_or_purchase_general_body
                                )
                            }

                            CIDSStatus.UNABLE_TO_SAVE_NO_CARDIDENTIFIER -> {
                                logNoSaveEvent()
                                showErrorResources(
                                    R.string.cids_cardreg_nosave_nocardid_header,
                                    R.string.cids_cardreg_nosave_nocardid_body
                                )
                            }

                            // cids error overrides for mandatory fields  error message
                            CIDSStatus.UNABLE_TO_SAVE_MANDATORY_FIELDS -> {
                                logNoSaveEvent()
                                showErrorResources(
                                    R.string.cids_cardreg_nosave_fields_header,
                                    R.string.cids_cardreg_nosave_fields_body
                                )
                            }

                            // cids error overrides for missing global profile id error message
                            CIDSStatus.UNABLE_TO_SAVE_NO_GLOBALPROFILEID -> {
                                logNoSaveEvent()
                                showErrorResources(
                                    R.string.cids_cardreg_nosave_globalprofid_header,
                                    R.string.cids_cardreg_nosave_globalprofid_body
                                )
                            }

                            // cids error overrides when card exist on different profile.
                            CIDSStatus.UNABLE_TO_SAVE_CARD_LINKED_TO_DIFFERENT_PROFILE -> {
                                // This status logs its own event instead of logNoSaveEvent.
                                LogHandler.logGAEvent(GAEvent.ProfileCidsCardregNoSaveDiffProfile)
                                showErrorResources(
                                    R.string.cids_cardreg_nosave_existondiffprofile_header,
                                    R.string.cids_cardreg_nosave_existondiffprofile_body
                                )
                            }

                            else -> {
                                logNoSaveEvent()
                                showErrorAlert(
                                    title = getString(R.string.ginger_cardreg_or_purchase_general_header),
                                    message = "${throwable::class.simpleName}, ${throwable.message}"
                                )
                            }
                        }
                    }
                }
            }

            is RequestTimeoutServiceError -> {
                LogHandler.logGAEvent(GAEvent.ProfileCidsCardregNoSaveRequestTimeoutError)
                showErrorResources(
                    R.string.ginger_cardreg_or_purchase_general_timout_header,
                    R.string.ginger_cardreg_or_purchase_general_timout_body
                )
            }

            is ServiceError -> {
                // `when` takes the first matching branch, so the more specific error types above
                // must stay ahead of this ServiceError branch.
                LogHandler.logGAEvent(GAEvent.ProfileCidsCardregNoSaveGeneralError)
                showServiceError(throwable)
            }

            else -> {
                LogHandler.logGAEvent(GAEvent.ProfileCidsCardregNoSaveGeneralError)
                showErrorAlert(
                    title = getString(R.string.ginger_cardreg_or_purchase_general_header),
                    message = "${throwable::class.simpleName}, ${throwable.message}"
                )
            }
        }
    }

    /**
     * Sends NoSave Event to analytics.
     */
    private fun logNoSaveEvent() {
        LogHandler.logGAEvent(GAEvent.ProfileCidsCardregNoSave)
    }

    /**
     * Sends ProfileGingerPayStatusFailedCardreg Event to analytics.
     */
    private fun logGingerStatusFailed() {
        LogHandler.logGAEvent(GAEvent.ProfileGingerPayStatusFailedCardreg)
    }

    /**
     * Removes the card of the [item] and logs the deletion.
     *
     * @param item [ListItem] to set to display spinner
     */
    private fun deleteCard(item: ListItem) {
        lifecycleScope.launch(
            appExceptionHandler { throwable ->
                onDeleteCardError(item, throwable)
            }
        ) {
            // The card is captured before removal because cardPosition may point to another card,
            // or to none, afterwards. An out-of-range position gives null, and then no analytics
            // event is sent.
            val card = viewModel.allCards.getOrNull(item.cardPosition)
            viewModel.setDeleteCardItemInProgress(item, true)

            viewModel.onRemoveCreditCard(item.cardPosition)
                .onSuccess {
                    // Providers other than Ginger and Nets log no removal event. The deleted-card
                    // event below is still sent.
                    when (card?.paymentProvider) {
                        PaymentProvider.Ginger -> LogHandler.logGAEvent(GAEvent.ProfileRemoveGingerCard)
                        PaymentProvider.Nets -> LogHandler.logGAEvent(GAEvent.ProfileRemoveCreditCard)
                        else -> {}
                    }

                    viewModel.refreshListItems()
                    val set: TransitionSet =
                        AutoTransition().setDuration(125)
                    // Delete runs in either mode, so both layouts' roots must be a
                    // CoordinatorLayout here. A failed cast is thrown inside the coroutine and
                    // reaches the exception handler above.
                    TransitionManager.beginDelayedTransition(
                        rootView as CoordinatorLayout,
                        set
                    )

                    viewModel.updateDefaultPaymentMethod.accept(true)
                    card?.apply {
                        LogHandler.sendPaymentMethodDeletedEvent(
                            this.validDate,
                            this.type,
                            this.maskedNumber,
                            this.paymentProvider
                        )
                    }
                }.onFailure { onDeleteCardError(item, it) }
        }
    }

    /**
     * Shows the service error with the [error] title and message.
     *
     * @param error [ServiceError] containing throw exception type
     */
    private fun showServiceError(error: ServiceError) {
        showErrorAlert(error.title, error.message)
    }

    /**
     * Sets result if fragment needs to pass information between views.
     *
     */
    private fun finishWithResult() {
        activity?.setResult(ActivityConstants.RESULT_REGISTRATION_NEEDED)
        closeSheet()
    }

    /**
     * Toggle between credit card and vipps and notifying the setDefaultPaymentMethod function of this change.
     *
     * @param index The index of the card in the list.
     * @param paymentMethod The type of payment method to set either CreditCard or Vipps
     * @param hideBottomSheet sometimes want to show the loading indicator before closing bottom sheet
     */
    private fun setDefaultPaymentMethod(
        index: Int,
        paymentMethod: PaymentMethod,
        hideBottomSheet: Boolean = true
    ) {
        LogHandler.logGAEvent(GAEvent.PaymentEditPaymentMethod)
        val disposable =
            viewModel.setDefaultPaymentMethod(paymentMethod, index)
                .subscribe(
                    { onDefaultPaymentMethodSet() },
                    Consumer { error: Throwable ->
                        print(error)
                    }
                )

        disposables.add(disposable)

        if (hideBottomSheet) {
            // The sheet closes without waiting for the default payment method result.
            closeSheet()
        }
    }

    /**
     * Sets Vipps as the default payment method.
     *
     */
    private fun setVippsAsDefault() {
        // Vipps has no position in the card list, so -1 is passed as the index.
        setDefaultPaymentMethod(-1, PaymentMethod.Vipps)
    }

    /**
     * Closes the sheet when the user is removed or has to register again, and refreshes the list items when
     * [ChangeCardsModalViewModel.remoteConstantsUpdatedAll] emits.
     *
     */
    private fun observeViewModel() {
        collectLifecycleFlow(viewModel.removedUser) {
            closeSheet()
        }

        collectLifecycleFlow(viewModel.reRegisterUser) {
            closeSheet()
        }

        val disposable = (viewModel).remoteConstantsUpdatedAll
            .subscribe { (viewModel).refreshListItems() }

        disposables.addAll(disposable)
    }

    /**
     * Sets the clicked credit card or Vipps as the default payment method, or asks to install Vipps when it is missing.
     *
     * @param item [ListItem] data from sent originating view
     */
    private fun onItemClicked(item: ListItem) {
        // An item that is neither a credit card nor Vipps is ignored.
        if (item.pmIsCreditCard) {
            setCreditCardAsDefault(item.cardPosition)
        } else if (item.pmIsVipps) {
            if (VippsHandler.isVippsInstalled(context)) {
                setVippsAsDefault()
            } else {
                VippsHandler.showInstallVippsDialog(context)
            }
        }
    }

    /**
     * Opens the installer for Vipps, or asks to confirm deleting a credit card.
     *
     * @param item [ListItem] data from sent originating view
     */
    private fun onItemActionRequested(item: ListItem) {
        if (item.pmIsVipps) {
            launchSafe(vippsInstallLauncher, VippsHandler.vippsInstallIntent)
        } else if (item.pmIsCreditCard) {
            showDeleteCardDialog(item)
        }
    }

    /**
     * Refreshes the list items after returning from the Vipps installer.
     *
     * @param result [ActivityResult] containing information about success with installer.
     */
    private fun onVippsInstallResult(result: ActivityResult) {
        // The installer result is ignored. The list is refreshed either way, so an installed Vipps
        // shows up.
        viewModel.refreshListItems()
    }

    companion object {
        const val START_UP_TIME_BOTTOM_SHEET = 100L

        @JvmStatic
        fun newInstance(
            callOrigin: String,
            modalType: ChangeCardsModalType,
            autoAdd: Boolean
        ): ChangeCardsFragment {
            return ChangeCardsFragment().apply {
                // These keys must match those read by consumeAutoAdd, callOrigin and getModalType.
                // modalType is stored as an enum value, which the bundle holds as a Serializable.
                arguments = bundleOf(
                    "intent_extra_call_origin" to callOrigin,
                    "data_change_cards_modal_type" to modalType,
                    "data_change_cards_auto_add" to autoAdd
                )
            }
        }
    }
}
