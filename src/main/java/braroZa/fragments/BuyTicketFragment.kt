/*
 * Drives the buy tab. Rx streams from BuyTicketViewModel fill the ticket list, validity text, pay
 * button text and payment method views, and onPayClicked picks a purchase route. The card and
 * wallet routes first prepare a payment and keep its transaction id on the view model. They then
 * capture it, repeating one failed capture while skipFirstFailure is set. A success ends in
 * onPurchaseCompleted; a failure ends in handlePaymentError or a direct hideProgress plus
 * cancelPayment. Purchase subscriptions live in mainDisposables from onCreate to onDestroy, and
 * view subscriptions live in viewDisposables until onDestroyView. NetsHelper reports card SDK
 * outcomes back through the processResult methods.
 */
package braroZa.fragments

import android.animation.Animator
import android.animation.AnimatorInflater
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import eu.quamera.pia.card.CardTokenPaymentRegistration
import eu.quamera.pia.card.TransactionCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import java.util.Locale
import braroZa.common.ActivityConstants
import braroZa.common.NavigationManager
import braroZa.components.AnimListener
import braroZa.components.SmallTicket
import braroZa.components.multiticket.BuyTicketMultiAdapter
import braroZa.components.multiticket.MultiTicket
import braroZa.components.multiticket.MultiTicketModalActivity
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.mainactivity.MainActivity
import braroZa.nets.NetsHelper
import braroZa.network.ServiceError
import braroZa.network.response.OneClickPaymentStatus
import braroZa.room.entity.CreditCard
import braroZa.room.entity.PaymentProvider
import braroZa.services.CapturePaymentDetails
import braroZa.services.GingerCapturePaymentDetails
import braroZa.services.NPITransactionInfo
import braroZa.services.NetsCapturePaymentDetails
import braroZa.services.PreparePaymentResponse
import braroZa.utils.FLAlertDialog
import braroZa.utils.StorageModel
import braroZa.utils.extensions.collectLifecycleFlow
import braroZa.utils.extensions.launchWithResumed
import braroZa.utils.extensions.progressBarListener
import braroZa.utils.handlers.BuyTicketErrorHandler
import braroZa.utils.handlers.VippsHandler
import braroZa.utils.providers.CardResourceProvider
import braroZa.utils.resources.PaymentMethod
import braroZa.viewmodels.BuyTicketViewModel
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.ContainerFragmentNewPurchaseBinding
import no.jalderex.jalderex.databinding.FragmentPurchaseBinding
import no.jalderex.jalderex.uilib.compose.views.ChangeCardsModalType
import no.jalderex.jalderex.uilib.compose.views.EditProfileViewType
import no.jalderex.jalderex.uilib.compose.views.HeaderView
import no.jalderex.jalderex.uilib.extensions.setSafeOnClickListener
import timber.log.Timber

/**
 * The buy tab: the chosen tickets with price and validity, the payment method, and the pay
 * button. A free purchase is fetched at once; card payments go through the card SDK (Nets) or the
 * card payment page (Ginger), and the wallet app through its app switch. A completed purchase
 * sends the ticket to the tickets tab.
 */
class BuyTicketFragment : BaseProfileFragment(), OnTicketAnimationEndListener {

    /**
     * FRAGMENT_NAME is the only member and is passed to getChangeCardsIntent.
     */
    companion object {
        /**
         * Call origin passed to the payment methods screen.
         */
        const val FRAGMENT_NAME = "BuyTicketFragment"
    }

    /**
     * viewModels() scopes the view model to this fragment, so its state outlives the view and
     * configuration changes, but not the fragment itself.
     */
    val viewModel: BuyTicketViewModel by viewModels()

    /**
     * Set when a card purchase turned out to cost nothing; the card SDK is then closed with a
     * failure that is not an error.
     */
    var isDefaultTicketPending = false

    /**
     * A payment prepared before the card SDK asked for it; reported once, then cleared.
     */
    var preparedPaymentResponse: PreparePaymentResponse? = null

    /**
     * While set, the first failed capture is tried once more before the error is shown.
     */
    var skipFirstFailure = false

    /**
     * Purchase subscriptions; they outlive the view, so a payment in progress is not dropped.
     */
    val mainDisposables = CompositeDisposable()

    /**
     * View subscriptions, cleared with the view.
     */
    private val viewDisposables = CompositeDisposable()

    /**
     * binding is set in onCreateView and nulled in onDestroyView, and purchaseBinding follows it.
     * Every view access therefore goes through a null check and does nothing while no view exists.
     */
    private var binding: ContainerFragmentNewPurchaseBinding? = null
    private val purchaseBinding: FragmentPurchaseBinding? get() = binding?.mainLayout

    private var netsHelper: NetsHelper? = null
    private var multiTicketAdapter: BuyTicketMultiAdapter? = null
    /**
     * The last capture request is kept so that onCaptureError can repeat exactly the same capture.
     */
    private var lastCaptureDetails: CapturePaymentDetails? = null

    /**
     * The card SDK asks for the payment here; the registration runs on its own thread.
     */
    private val tokenPaymentRegistration: CardTokenPaymentRegistration =
        object : CardTokenPaymentRegistration {
            override fun registerPayment(callbackWithTransaction: TransactionCallback) {
                // A new thread is started for each request the SDK makes, and it gets both this
                // fragment and the SDK's callback.
                PaymentRegistrationThread(this@BuyTicketFragment, callbackWithTransaction).start()
            }
        }

    /**
     * The launchers are properties, so they are registered while the fragment is constructed, as
     * activityResultLauncher requires.
     */
    private val multiTicketLauncher = activityResultLauncher(::onMultiTicketResult)
    private val changeCardsLauncher = activityResultLauncher(::onChangeCardsResult)
    private val pasPaymentLauncher = activityResultLauncher(::onPasPaymentResult)
    /**
     * Whatever the profile screen returns, the payment method is read again.
     */
    private val editProfileLauncher = activityResultLauncher { viewModel.updatePaymentMethod() }

    // region [Lifecycle]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The card SDK's result launcher must be registered before the fragment starts.
        netsHelper = NetsHelper(tokenPaymentRegistration, null, this, null)
        // init and the purchase-event subscription run once per fragment instance, not once per
        // view.
        viewModel.init()
        subscribePurchaseEvents()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ContainerFragmentNewPurchaseBinding.inflate(inflater, container, false)

        // The tab shows its own Compose header instead of the activity's toolbar.
        activity?.findViewById<Toolbar>(R.id.toolbar)?.visibility = View.GONE

        setupHeader()
        setupViews()
        subscribeViewModel()
        observeBannerMessages()

        // When the view model reports a removed user, the screen goes back to its default values.
        collectLifecycleFlow(viewModel.removedUser) {
            viewModel.setUpDefaultValues()
        }

        // binding was set a few lines above, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // The screen event is logged in a coroutine tied to the fragment's lifecycle.
        lifecycleScope.launch {
            logScreenEventCoroutine()
        }
        viewModel.onResume()
        listenerScrollView(purchaseBinding?.scrollView)
        // The tickets and payment method are refreshed on every resume, so changes made while the
        // tab was away are shown.
        viewModel.refreshMultiTickets()
        viewModel.updatePaymentMethod()

        // Only signed-in, fully registered users get payment methods and cards. A pending add-card
        // flag from registration takes the add-card path. Otherwise the cards are fetched and
        // stored first, and only then is the payment method updated, so it reflects the fetched
        // cards.
        if (viewModel.isUserAuthorizedAndFullyRegistered()) {
            viewModel.getAvailablePaymentMethods()
            if (StorageModel.instance.getShouldShowAddCardAfterRegistered()) {
                launchAddCardIfNoPreviousCards()
            } else {
                launchWithResumed(FetchAllCardsExceptionHandler(true)) {
                    viewModel.fetchAndStoreAllCards()
                    viewModel.updatePaymentMethod()
                    viewModel.logStoredCardTypes()
                }
            }
        }
    }

    /**
     * Only view-bound state is dropped here. The bottom navigation is undimmed and the adapter and
     * binding are released.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        listener?.onDimBottomNavigation(false)
        viewDisposables.clear()
        multiTicketAdapter = null
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // mainDisposables is cleared only here. A payment started before the view was destroyed
        // still delivers its result until the fragment itself is destroyed.
        mainDisposables.clear()
        viewModel.clearDisposables()
    }

    // endregion

    // region [Setup]

    private fun setupHeader() {
        viewModel.setTitleText(getString(R.string.buy_ticket_title_label))
        purchaseBinding?.headerView?.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { ComposeHeader() }
        }
    }

    @Composable
    private fun ComposeHeader() {
        HeaderView(viewModel.headerViewUiState) { onBannerClick() }
    }

    private fun onBannerClick() {
        // When there is no banner message, the listener gets id 0.
        listener?.bannerOnClickAction(viewModel.bannerMsgToShow.value?.id ?: 0)
    }

    /**
     * The header shows the banner message when there is one, and the title otherwise.
     */
    private fun observeBannerMessages() {
        collectLifecycleFlow(viewModel.bannerMsgToShow) { message ->
            if (message != null && message.id != 0) {
                val language = Locale.getDefault().language
                val title = if (language == "nb") message.nbTitle else message.enTitle
                val body = if (language == "nb") message.nbBody else message.enBody
                viewModel.setNotificationText(title ?: "", getString(R.string.accessibility_banner, "$title $body"))
            } else {
                viewModel.setTitleText(getString(R.string.buy_ticket_title_label))
            }
        }
    }

    private fun setupViews() {
        val purchase = purchaseBinding ?: return
        val multiTicketLayout = purchase.chooseTicketLayout.multiTicketTypeLayout

        // The adapter starts empty, and the selectedTicketMultiTicket stream fills it.
        multiTicketAdapter = BuyTicketMultiAdapter(emptyList())
        multiTicketLayout.multiTicketRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        multiTicketLayout.multiTicketRecyclerView.adapter = multiTicketAdapter
        multiTicketLayout.buttonLayout.setSafeOnClickListener { openMultiTicketModal() }

        purchase.payButton.setSafeOnClickListener { onPayClicked() }
        purchase.changeButtonPayment.changeButton.setSafeOnClickListener { openChangeCards(autoAdd = false) }
        purchase.noPaymentMethodLayout.setSafeOnClickListener { onAddPaymentMethodClicked() }

        // The block view only appears while a purchase is running, and takes all taps then.
        binding?.blockView?.visibility = View.GONE
        // The empty listener makes the block view consume taps, so nothing under it can be clicked
        // during a purchase.
        binding?.blockView?.setOnClickListener { }
        purchase.progressLayout.visibility = View.GONE
        purchase.checkMark.visibility = View.INVISIBLE
        purchase.smallTicket.visibility = View.INVISIBLE
    }

    private fun subscribeViewModel() {
        // Each stream is observed on the main thread before it touches views. All these
        // subscriptions end with the view.
        viewDisposables.addAll(
            viewModel.selectedTicketMultiTicket
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { tickets -> showSelectedTickets(tickets) },
            viewModel.ticketValidationText
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { text ->
                    purchaseBinding?.ticketValidityText?.text = text
                    // The validity line is hidden when the text is null or empty.
                    purchaseBinding?.ticketValidityText?.visibility =
                        if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
                },
            viewModel.purchaseButtonText
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { text -> purchaseBinding?.payButton?.text = text },
            viewModel.setPaymentSelection
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { method -> showPaymentSelection(method) },
            viewModel.selectedCreditCardRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { card -> showCreditCard(card) },
            viewModel.selectedVipps
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showVipps() },
            viewModel.loadingPurchase
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { loading -> if (loading) showProgress() else hideProgress() },
            viewModel.selectPaymentMethod
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { viewModel.updatePaymentMethod() }
        )
    }

    /**
     * The wallet app's answer arrives while the view may be gone, so it is followed for the
     * fragment's whole life.
     */
    private fun subscribePurchaseEvents() {
        mainDisposables.add(
            viewModel.callbackVipps
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { status -> onVippsCallback(status) }
        )
    }

    // endregion

    // region [Views]

    private fun showSelectedTickets(tickets: List<MultiTicket>) {
        // The whole list is redrawn on every emission.
        multiTicketAdapter?.updateList(tickets)
        multiTicketAdapter?.notifyDataSetChanged()
    }

    private fun showPaymentSelection(method: PaymentMethod?) {
        val purchase = purchaseBinding ?: return
        // Only CreditCard and Vipps show the selected method. null or any other method shows the
        // add-payment-method row instead.
        when (method) {
            PaymentMethod.CreditCard, PaymentMethod.Vipps -> {
                purchase.noPaymentMethodLayout.visibility = View.GONE
                purchase.selectCardLayout.visibility = View.VISIBLE
            }
            else -> {
                purchase.selectCardLayout.visibility = View.GONE
                purchase.noPaymentMethodLayout.visibility = View.VISIBLE
                purchase.addCardLabel.text = getString(R.string.buy_ticket_add_new_payment_method_label)
            }
        }
    }

    private fun showCreditCard(card: CreditCard) {
        val purchase = purchaseBinding ?: return
        val cardView = purchase.selectCardView
        // An expired card shows the expired label, formatted with the same valid date.
        val isExpired = card.isCardExpired()
        cardView.root.visibility = View.VISIBLE
        purchase.selectVippsView.root.visibility = View.GONE
        cardView.cardImage.setImageResource(CardResourceProvider.getNewIconResId(card.type))
        cardView.maskedNumber.text = card.toString()
        cardView.validDate.text = getString(
            if (isExpired) R.string.ticket_expired_label else R.string.credit_card_expires_label,
            card.validDate
        )
    }

    private fun showVipps() {
        val purchase = purchaseBinding ?: return
        purchase.selectCardView.root.visibility = View.GONE
        purchase.selectVippsView.root.visibility = View.VISIBLE
    }

    private fun showProgress() {
        val purchase = purchaseBinding ?: return
        binding?.blockView?.visibility = View.VISIBLE
        purchase.payButton.isEnabled = false
        purchase.progressLayout.visibility = View.VISIBLE
        purchase.progressLayout.progressBarListener(purchase.progress.bar)
        listener?.enableBottomNavBarButton(false)
    }

    /**
     * Also called from the card SDK's registration thread, so the views are changed on the main
     * thread.
     */
    fun hideProgress() {
        activity?.runOnUiThread {
            // If the view is gone by the time this runs, nothing is changed.
            val purchase = purchaseBinding ?: return@runOnUiThread
            binding?.blockView?.visibility = View.GONE
            purchase.payButton.isEnabled = true
            purchase.progressLayout.visibility = View.GONE
            purchase.progress.bar.stop()
            listener?.enableBottomNavBarButton(true)
        }
    }

    /**
     * A completed purchase: a check mark, then the small ticket flies to the tickets tab, which
     * opens when it lands. moveToLastTicket makes the tickets tab show the newest ticket.
     */
    fun showCheckMarkAndTicket(moveToLastTicket: Boolean) {
        activity?.runOnUiThread {
            // The static flags are set before any animation, so they hold even when there is no
            // view to animate.
            MainActivity.PURCHASE_TO_TICKETARCHIVE = true
            MainActivity.SHOULD_MOVE_TO_LAST_TICKET = moveToLastTicket
            listener?.onShowTicketsBadge()
            context?.let { announceTalkBackText(it.getString(R.string.accessibility_purchase_completed_label)) }

            val purchase = purchaseBinding
            // With no view, the animation is skipped and onAnimationEnd runs at once, so the tab
            // still switches.
            if (purchase == null) {
                onAnimationEnd()
                return@runOnUiThread
            }
            val checkMark = purchase.checkMark
            checkMark.visibility = View.VISIBLE
            val checkMarkAnimator = AnimatorInflater.loadAnimator(checkMark.context, R.animator.check_mark_animation)
            checkMarkAnimator.setTarget(checkMark)
            checkMarkAnimator.addListener(object : AnimListener() {
                override fun onAnimationEnd(animation: Animator) {
                    // The tab centre is null when the activity is not MainActivity, and it is
                    // passed to SmallTicket as it is.
                    val tabCenterX = (activity as? MainActivity)?.getTicketArchiveTabLocationCenterX()
                    // The ticket drops from its place down to the bottom of the screen.
                    val distanceToDrop = (purchase.root.height - purchase.smallTicket.top).toFloat()
                    // SmallTicket gets this fragment as its end listener, so onAnimationEnd runs
                    // when the ticket has landed.
                    SmallTicket(
                        purchase.smallTicket,
                        distanceToDrop,
                        tabCenterX,
                        this@BuyTicketFragment
                    ).swingUpAnimation()
                }
            })
            checkMarkAnimator.start()
        }
    }

    /**
     * Runs when the ticket lands, or at once when there was no view. It hides the check mark and
     * switches to the tickets tab.
     */
    override fun onAnimationEnd() {
        purchaseBinding?.checkMark?.visibility = View.INVISIBLE
        listener?.onChangeTabTo(R.id.ticketarchive)
    }

    // endregion

    // region [Tickets and payment method]

    private fun openMultiTicketModal() {
        val context = context ?: return
        // The extra key must match the one the modal reads and writes back. The list is copied
        // into an ArrayList, as putParcelableArrayListExtra requires.
        val intent = Intent(context, MultiTicketModalActivity::class.java)
        intent.putParcelableArrayListExtra(
            "intent_extra_multi_ticket_list",
            ArrayList(viewModel.selectedMultiTicketTypeList)
        )
        launchSafe(multiTicketLauncher, intent)
    }

    private fun onMultiTicketResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        // The typed getter is used from API 33 and the deprecated untyped one before that. A
        // cancelled result, missing data or a missing list leaves the selection unchanged.
        val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            data.getParcelableArrayListExtra("intent_extra_multi_ticket_list", MultiTicket::class.java)
        } else {
            @Suppress("DEPRECATION")
            data.getParcelableArrayListExtra<MultiTicket>("intent_extra_multi_ticket_list")
        } ?: return
        viewModel.updateMultiTicketType(list.toMutableList())
    }

    private fun onAddPaymentMethodClicked() {
        if (viewModel.isUserAuthorizedAndFullyRegistered()) {
            openChangeCards(autoAdd = true)
        } else {
            showRegistration()
        }
    }

    private fun openChangeCards(autoAdd: Boolean) {
        // When no intent can be built, nothing is launched.
        NavigationManager.getChangeCardsIntent(context, FRAGMENT_NAME, ChangeCardsModalType.BOTTOM_SHEET, autoAdd)?.let {
            launchSafe(changeCardsLauncher, it)
        }
    }

    private fun onChangeCardsResult(result: ActivityResult) {
        // RESULT_REGISTRATION_NEEDED goes to registration. Any other result code, a cancel
        // included, only reads the payment method again.
        if (result.resultCode == ActivityConstants.RESULT_REGISTRATION_NEEDED) {
            showRegistration()
            return
        }
        viewModel.updatePaymentMethod()
    }

    /**
     * Users who have signed in but not completed the profile complete it; others sign in or
     * register, with the consent first.
     */
    private fun showRegistration() {
        if (viewModel.isUserAuthorizedButNotFullyRegistered()) {
            NavigationManager.getEditProfileIntent(context, EditProfileViewType.COMPLETE)?.let {
                launchSafe(editProfileLauncher, it)
            }
        } else {
            LogHandler.logGAEvent(GAEvent.BuyTicketRegistration)
            // Before the registration flow opens, the event is logged to analytics.
            NavigationManager.showRegistrationFlow(activity, null, true)
        }
    }

    /**
     * After registering from the buy tab, a user without cards is taken straight to adding one.
     */
    private fun launchAddCardIfNoPreviousCards() {
        launchWithResumed(LaunchAddCardExceptionHandler(true, this)) {
            // getOrThrow turns a failed fetch into an exception for the handler. The flag is then
            // left set, so the next resume tries again.
            val cards = viewModel.fetchAndStoreAllCards().getOrThrow()
            StorageModel.instance.setShouldShowAddCardAfterRegistered(false)
            viewModel.updatePaymentMethod()
            if (cards.isEmpty()) {
                openChangeCards(autoAdd = true)
            }
        }
    }

    // endregion

    // region [Purchase]

    private fun onPayClicked() {
        // The checks run in a fixed order: price, registration, chosen method, enabled method,
        // card expiry, then route. A total of 0 buys at once, even for a signed-out user. A total
        // above 0 with no method chosen opens the card screen with autoAdd.
        val total = viewModel.calculateTotalPrice(viewModel.selectedMultiTicketTypeList)
        // Nothing to pay: the tickets are fetched at once.
        if (total == 0) {
            buyFreeTickets()
            return
        }
        if (!viewModel.isUserAuthorizedAndFullyRegistered()) {
            showRegistration()
            return
        }
        if (!viewModel.hasSelectedPaymentMethod()) {
            openChangeCards(autoAdd = true)
            return
        }
        if (!viewModel.isPaymentMethodEnabled()) {
            FLAlertDialog.buildAlertDialog(
                context,
                getString(R.string.alert_payment_title),
                getString(R.string.nets_try_another_payment_method)
            )
            return
        }
        if (viewModel.selectedCardHasExpired()) {
            FLAlertDialog.buildAlertDialog(
                context,
                getString(R.string.alert_payment_title),
                getString(R.string.buy_ticket_expired_cardit_card_message_label)
            )
            return
        }
        when {
            // A method that is neither the wallet nor a credit card starts no purchase.
            viewModel.paymentMethodIsVipps() -> buyWithVipps()
            viewModel.paymentMethodIsCreditCard() -> buyWithCard()
        }
    }

    private fun buyFreeTickets() {
        showProgress()
        // The view model gets selectDefaultTicketTypeAfterPurchase to run, and the completion ends
        // in onPurchaseCompleted.
        subscribePurchase(
            viewModel.initiateFreePayment { viewModel.selectDefaultTicketTypeAfterPurchase() }
        ) { onPurchaseCompleted() }
    }

    private fun buyWithCard() {
        when (viewModel.getCardPaymentProvider()) {
            PaymentProvider.Nets -> {
                showProgress()
                // The flag is reset before the SDK opens, so an earlier free purchase cannot
                // swallow this payment's failure or cancellation.
                isDefaultTicketPending = false
                netsHelper?.launchCardPayment(viewModel.getOrderInfo(), viewModel.getTokenizedCardInfo())
            }
            PaymentProvider.Ginger -> {
                // Ginger passes its callback in the second slot, and it opens the payment page.
                // The zero-price callback finishes the purchase directly. The empty completion
                // leaves the result to the payment page.
                subscribePurchase(
                    viewModel.initiatePayment(
                        null,
                        { info -> activity?.runOnUiThread { openPasPayment(info) } },
                        null
                    ) { activity?.runOnUiThread { onZeroPricePurchase() } }
                ) { }
            }
            else -> {
                // A card from a provider no longer in use has to be added again.
                FLAlertDialog.buildAlertDialog(
                    context,
                    getString(R.string.changed_payment_provider_dialog_title),
                    getString(R.string.changed_payment_provider_dialog_body)
                ) { _, _ -> openChangeCards(autoAdd = true) }
            }
        }
    }

    private fun buyWithVipps() {
        // The wallet route passes its callback in the third slot, and it opens the wallet app. Its
        // result arrives later through callbackVipps.
        subscribePurchase(
            viewModel.initiatePayment(
                null,
                null,
                { info -> activity?.runOnUiThread { openVipps(info) } }
            ) { activity?.runOnUiThread { onZeroPricePurchase() } }
        ) { }
    }

    private fun subscribePurchase(purchase: Completable, onComplete: () -> Unit) {
        // Results come back on the main thread and any error goes to handlePaymentError. The
        // subscription is kept in mainDisposables, so it survives the loss of the view.
        mainDisposables.add(
            purchase
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onComplete() }, { handlePaymentError(it) })
        )
    }

    /**
     * A prepared purchase that costs nothing has already been fetched.
     */
    private fun onZeroPricePurchase() {
        viewModel.selectDefaultTicketTypeAfterPurchase()
        onPurchaseCompleted()
    }

    private fun openPasPayment(info: NPITransactionInfo?) {
        // The transaction id is stored before launching, so both capture and cancel can use it
        // later.
        viewModel.transactionId = info?.transactionId
        val intent = NavigationManager.getPasPaymentIntent(context, info?.redirectUrl, info?.transactionId)
        // If no intent can be built, the progress is hidden and nothing is launched.
        if (intent == null) {
            hideProgress()
            return
        }
        launchSafe(pasPaymentLauncher, intent)
    }

    private fun onPasPaymentResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            // The order id comes from the page's result, then from the stored transaction id, then
            // falls back to an empty string. The status is null when the extra is missing or of
            // another type.
            val orderId = data?.getStringExtra("data_order_id") ?: viewModel.transactionId ?: ""
            val status = data?.getSerializableExtra("data_payment_status") as? OneClickPaymentStatus
            skipFirstFailure = true
            capture(GingerCapturePaymentDetails(orderId, status))
        } else {
            // The payment page has shown its own message.
            hideProgress()
            cancelPayment()
        }
    }

    private fun openVipps(info: NPITransactionInfo?) {
        viewModel.transactionId = info?.transactionId
        // The ongoing flag is set before switching to the wallet app.
        MainActivity.VIPPS_PURCHASE_ONGOING = true
        VippsHandler.selectVipps(context, info?.redirectUrl, isBuying = true)
    }

    /**
     * The wallet app's status: success captures the purchase; anything else has shown its message
     * and cancels.
     */
    private fun onVippsCallback(status: Int) {
        // With no transaction in progress the status is ignored, for example after the purchase
        // has already finished.
        if (viewModel.transactionId.isNullOrEmpty()) return
        // The error handler gets a block that reopens the wallet app for editing, and it maps the
        // raw status to a generic one.
        val genericStatus = BuyTicketErrorHandler.handleVippsStatusCode(status, context) {
            VippsHandler.openVippsToEdit(context)
        }
        if (genericStatus == BuyTicketErrorHandler.VippsGenericStatusCode.Success) {
            skipFirstFailure = true
            capture(CapturePaymentDetails(viewModel.transactionId ?: "", PaymentMethod.Vipps))
        } else {
            hideProgress()
            cancelPayment()
        }
    }

    private fun capture(captureDetails: CapturePaymentDetails) {
        // The details are stored before the call, so a retry repeats the same capture.
        lastCaptureDetails = captureDetails
        showProgress()
        mainDisposables.add(
            viewModel.capturePayment(captureDetails)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onPurchaseCompleted() }, { onCaptureError(it) })
        )
    }

    private fun onPurchaseCompleted() {
        hideProgress()
        // Clearing the id makes later cancels and wallet callbacks ignore this finished purchase.
        viewModel.transactionId = null
        viewModel.refreshMultiTickets()
        showCheckMarkAndTicket(true)
    }

    /**
     * The first failed capture is tried once more while skipFirstFailure is set; after that the
     * error is shown.
     */
    fun onCaptureError(t: Throwable) {
        Timber.e(t, "onCaptureError")
        val retry = lastCaptureDetails
        // For example, a first failure with skipFirstFailure set clears the flag and captures
        // again. A second failure finds the flag false, so the error is shown and the payment
        // cancelled.
        if (skipFirstFailure && retry != null) {
            skipFirstFailure = false
            capture(retry)
            return
        }
        handlePaymentError(t)
    }

    /**
     * Shows the error, gives the screen back to the user and cancels a prepared payment.
     */
    fun handlePaymentError(e: Throwable) {
        Timber.e(e, "handlePaymentError")
        hideProgress()
        activity?.runOnUiThread {
            // A ServiceError shows its own title and description. Any other error gets the generic
            // communication error.
            if (e is ServiceError) {
                showErrorCheckInternet(e.title, e.description)
            } else {
                showErrorCheckInternet(
                    getString(R.string.alert_communication_error_title),
                    getString(R.string.alert_communication_error_message)
                )
            }
        }
        // The cancel runs after hideProgress, without waiting for the error dialog.
        cancelPayment()
    }

    /**
     * Only a prepared payment is cancelled; errors from the cancel are not shown.
     */
    private fun cancelPayment() {
        // Without a transaction id there is nothing to cancel.
        if (viewModel.transactionId.isNullOrEmpty()) return
        mainDisposables.add(
            viewModel.cancelPayment().subscribe({ }, IgnoreErrorSilencer.instance)
        )
    }

    // endregion

    // region [Card SDK results, called from NetsHelper]

    fun processResultSuccess() {
        skipFirstFailure = true
        // The SDK's success is captured with the stored transaction id, or an empty string when
        // there is none. One failed capture is retried.
        capture(NetsCapturePaymentDetails(viewModel.transactionId ?: ""))
    }

    fun processResultFailure(code: String) {
        // A free purchase closes the SDK with a failure; the purchase is already done.
        if (isDefaultTicketPending) {
            // The flag is consumed, so only one SDK close is passed over.
            isDefaultTicketPending = false
            return
        }
        hideProgress()
        cancelPayment()
        BuyTicketErrorHandler.handleNetsErrorCode(code, context)
    }

    fun processResultCancellation(reason: String) {
        // As with a failure, a free purchase already done means the cancellation is passed over
        // once.
        if (isDefaultTicketPending) {
            isDefaultTicketPending = false
            return
        }
        // The SDK's reason is only logged, and the user sees the generic cancelled dialog.
        Timber.d("Card payment cancelled: $reason")
        hideProgress()
        cancelPayment()
        FLAlertDialog.buildAlertDialog(
            context,
            getString(R.string.ginger_purchase_cancelled_header),
            getString(R.string.ginger_purchase_cancelled_body)
        )
    }

    // endregion
}
