/*
 * Shows the user's receipts as a Compose list inside this fragment's layout and opens one
 * receipt's details in a Compose overlay that belongs to the hosting activity. From the overlay, a
 * receipt can be emailed or shared as a PNG screenshot. A ReceiptViewModel made in onCreateView
 * loads a first batch of receipts and then pages further ones, keyed by the last payment time. Its
 * Rx streams only trigger a re-render, which reads receiptData, showProgressBar and
 * hasMoreReceipts from the view model. Back presses close the overlay before leaving the screen,
 * and PNGs cached with the share prefix are purged once they are older than a day.
 */
package braroZa.fragments

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.reactivex.rxjava3.disposables.CompositeDisposable
import braroZa.entities.Receipt
import braroZa.entities.TicketBasketModel
import braroZa.entities.TicketTypesContainer
import braroZa.factories.ServiceFactory
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.network.ServiceError
import braroZa.network.description
import braroZa.network.response.RootResponseCode
import braroZa.network.responseCode
import braroZa.network.title
import braroZa.utils.DateTimeUtil
import braroZa.utils.GUIUtils
import braroZa.utils.ToastUtil
import braroZa.utils.extensions.capitalize
import braroZa.utils.extensions.collectLifecycleFlow
import braroZa.utils.extensions.fadeIn
import braroZa.utils.extensions.fadeOut
import braroZa.utils.extensions.init
import braroZa.utils.extensions.launchWithCreated
import braroZa.utils.extensions.launchWithResumed
import braroZa.utils.extensions.launchWithStarted
import braroZa.utils.extensions.setToolbarAlignment
import braroZa.utils.extensions.showToolbarBackArrow
import braroZa.viewmodels.ReceiptViewModel
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.FragmentReceiptsBinding
import no.jalderex.jalderex.uilib.compose.views.ReceiptDetails
import no.jalderex.jalderex.uilib.compose.views.ReceiptDetailsOverlay
import no.jalderex.jalderex.uilib.compose.views.ReceiptDetailsScreenshot
import no.jalderex.jalderex.uilib.compose.views.ReceiptDetailsTicket
import no.jalderex.jalderex.uilib.compose.views.ReceiptsList
import no.jalderex.jalderex.uilib.compose.views.ReceiptsListReceipt
import timber.log.Timber

class ReceiptsFragment : BaseProfileFragment() {

    // The result of the share chooser is not used
    private val shareLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }

    /**
     * Holds a value only between onCreateView and onDestroyView; it is nulled there so the
     * fragment does not keep a destroyed view hierarchy.
     */
    private var binding: FragmentReceiptsBinding? = null
    /**
     * Throws NullPointerException if read outside that window, for example by a callback that
     * fires after onDestroyView.
     */
    private val getBinding get() = binding!!
    /**
     * Looked up on the activity on every access, so it is null while the fragment is detached.
     * Content set here stays on screen until it is replaced or faded out, even after this fragment
     * leaves.
     */
    private val overlayView: ComposeView? get() = activity?.findViewById(R.id.main_compose_overlay)
    private var rootView: View? = null
    /**
     * A new instance is built on every onCreateView, so loaded receipts and flags do not survive
     * view recreation.
     */
    private lateinit var viewModel: ReceiptViewModel
    /**
     * Gathers subscriptions from observeViewModel and resendReceipt. clear() disposes them but
     * keeps the container usable for the next view.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Not attached to the container, because the fragment manager attaches the returned view
        // itself.
        binding = FragmentReceiptsBinding.inflate(inflater, container, false)
        rootView = getBinding.root

        viewModel = ReceiptViewModel()
        // Set before the first render so the list opens with its progress indicator; each
        // subscriber resets it when data or an error arrives.
        viewModel.showProgressBar = true

        registerBackHandler()
        // Releases the list composition when the fragment's view tree is destroyed rather than
        // when the window detaches.
        getBinding.compose.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        // Renders at once from whatever receiptData holds, so the spinner shows before any request
        // is made.
        renderReceipts()
        // Subscribes before the delayed load below is launched.
        observeViewModel()

        // The 200 ms delay lets the first render happen before the request for the initial
        // receipts starts.
        launchWithStarted {
            delay(200)
            viewModel.getTenMostRecentReceipts()
        }

        // Cleanup of old screenshot files is pushed 5 s back so it stays out of the way of the
        // initial load; deleteOldFiles moves itself onto the IO dispatcher.
        launchWithCreated {
            delay(5000)
            deleteOldFiles()
        }

        // The overlay is hidden first because it lives in the activity and would otherwise stay
        // visible after this fragment is popped.
        collectLifecycleFlow(viewModel.reRegisterUser) {
            val overlayVisible = overlayView?.visibility == View.VISIBLE
            if (overlayVisible) {
                hideReceiptOverlay()
            }
            navigateBack()
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listener?.onDimBottomNavigation(false)
        // Also clears the view model's own subscriptions, since that instance is dropped with this
        // view.
        viewModel.clearDisposables()
        disposables.clear()
        rootView = null
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen on every resume, unlike the open event in onViewCreated, which fires
        // once per view creation.
        lifecycleScope.launch {
            LogHandler.logScreenEvent("ReceiptView")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LogHandler.logGAEvent(GAEvent.OpenReceiptList)
        setupToolbar()
    }

    private fun setupToolbar() {
        // The toolbar belongs to the activity; setOnClickListener replaces any listener a previous
        // screen put on its back button.
        val toolbar = activity?.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.findViewById<View>(R.id.back_button)?.setOnClickListener {
            navigateBack()
        }
        toolbar?.init(getString(R.string.receipts_title_label), R.color.color_jalderex_blue_dark, 10.0f)
        toolbar?.showToolbarBackArrow()
        toolbar?.setToolbarAlignment()
    }

    private fun observeViewModel() {
        // Emissions act only as signals. The payload is ignored and the whole list is rebuilt from
        // viewModel.receiptData.
        val receiptsDisposable = viewModel.receipts.subscribe {
            viewModel.showProgressBar = false
            renderReceipts()
        }
        val tenReceiptsDisposable = viewModel.tenReceipts.subscribe {
            viewModel.showProgressBar = false
            renderReceipts()
        }
        val errorDisposable = viewModel.error.subscribe { throwable ->
            viewModel.showProgressBar = false
            val error = throwable as ServiceError
            showErrorCheckInternet(error.title, error.message)
        }
        // Re-renders even on failure so the progress indicator set by loadMoreReceipts or
        // onCreateView goes away.
        val errorTenReceiptsDisposable = viewModel.errorTenReceipts.subscribe { throwable ->
            viewModel.showProgressBar = false
            renderReceipts()
            val error = throwable as ServiceError
            // Response code 9: the user profile is no longer valid and must be registered again
            if (throwable.responseCode() == RootResponseCode.noPhoneNumberRegisterd) {
                // Logs the profile out locally and signals that the user must register again; the
                // early return below skips the generic error dialog.
                ServiceFactory.minSideService.logOutUserProfileLocal()
                ServiceFactory.syncService.emitReRegisterUser(
                    ServiceError(throwable.title(), throwable.description())
                )
                navigateBack()
                return@subscribe
            }
            showErrorCheckInternet(error.title, error.message)
        }
        // Adding all four here lets the single clear() in onDestroyView end every subscription.
        disposables.addAll(
            receiptsDisposable,
            tenReceiptsDisposable,
            errorDisposable,
            errorTenReceiptsDisposable
        )
    }

    //region OVERLAY

    private fun onOverlayBack() {
        // Visibility of the shared overlay decides whether back closes the receipt or leaves the
        // screen.
        val overlayVisible = overlayView?.visibility == View.VISIBLE
        if (!overlayVisible) {
            navigateBack()
            return
        }
        hideReceiptOverlay()
        // Below Android 13 (API 33, TIRAMISU) the back handler is registered again after the
        // overlay closes; on 33 and above the existing registration is kept.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
            registerBackHandler()
        }
    }

    private fun hideReceiptOverlay() {
        // Reset so the next receipt opened does not start in the sent state.
        viewModel.isReceiptSent = false
        overlayView?.fadeOut()
    }

    private fun navigateBack() {
        // Does nothing once the view is gone, since both the view and its nav controller lookup
        // are nullable.
        view?.findNavController()?.popBackStack()
    }

    private fun registerBackHandler() {
        registerOnBackEventHandler {
            onOverlayBack()
        }
    }

    //endregion

    //region ACTION

    private fun formatTicketLine(receipt: Receipt, item: TicketBasketModel) =
        "${item.quantity} ${receipt.getTicketTypeName(item.ticketTypeId).lowercase()}"

    /**
     * The price is truncated, not rounded, to an integer after the currency text: a price of 149.9
     * gives the currency followed by 149.
     */
    private fun formatPrice(receipt: Receipt?): String {
        val currency = getString(R.string.currency_nok)
        return try {
            "$currency ${receipt?.price?.toInt().toString()}"
        } catch (e: Exception) {
            "$currency ${receipt?.price}0"
        }
    }

    /**
     * The payment time of the last listed receipt is the paging cursor, and null is sent as 0. The
     * list is re-rendered with the spinner first, and the request follows 200 ms later.
     */
    private fun loadMoreReceipts(lastPaymentDateTime: Long?) {
        LogHandler.logGAEvent(GAEvent.LoadMoreReceipt)
        viewModel.showProgressBar = true
        renderReceipts()
        launchWithStarted {
            delay(200)
            viewModel.getReceipts(lastPaymentDateTime ?: 0L)
        }
    }

    private fun openReceipt(receipt: Receipt) {
        LogHandler.logGAEvent(GAEvent.OpenReceipt)
        showReceiptDetails(receipt)
    }

    /**
     * The first receipt with a matching transactionID is opened; an unknown id does nothing.
     */
    private fun openReceiptById(receiptData: List<Receipt>, transactionId: String) {
        receiptData
            .firstOrNull { receipt ->
                receipt.transactionID == transactionId
            }
            ?.let { receipt ->
                openReceipt(receipt)
            }
    }

    /**
     * Without a stored email, only a hint toast is shown, and only while attached. With one, the
     * overlay switches to its loading state and the resend starts 400 ms later.
     */
    private fun sendReceiptByEmail(receipt: Receipt) {
        if (viewModel.hasEmail()) {
            announceTalkBackText(getString(R.string.accessibility_sending_receipt))
            LogHandler.logGAEvent(GAEvent.SendReceiptByEmail)
            showReceiptDetails(receipt, true)
            GUIUtils.delayBlock(400) {
                resendReceipt(receipt)
            }
        } else {
            if (isAdded) {
                ToastUtil.showToast(activity, R.string.string_receipt_edit_email_text_hint)
            }
        }
    }

    /**
     * On success the details are re-rendered in the sent state. On failure the flag is reset, the
     * details are re-rendered without loading and an error dialog follows.
     */
    private fun resendReceipt(receipt: Receipt) {
        val disposable = viewModel.resendReceipt(receipt.transactionID).subscribe(
            {
                onReceiptResent(receipt)
            },
            { error ->
                viewModel.isReceiptSent = false
                showReceiptDetails(receipt)
                val serviceError = error as ServiceError
                showErrorDialog(serviceError.title, serviceError.message)
            }
        )
        disposables.add(disposable)
    }

    private fun onReceiptResent(receipt: Receipt) {
        // The flag must be set before re-rendering so the overlay shows the sent state.
        viewModel.isReceiptSent = true
        showReceiptDetails(receipt)
        announceTalkBackText(getString(R.string.accessibility_receipt_has_been_sent))
    }

    private fun onShareButtonClicked(receipt: Receipt, bitmap: Bitmap) {

        fun onShareButtonClickedHandle(
            coroutineContext: CoroutineContext,
            throwable: Throwable
        ) {
            // Cancellation messages are logged at debug level; every other failure is logged as an
            // error.
            if (listOf(
                "StandaloneCoroutine was cancelled",
                "Canceled"
            ).contains(throwable.message)) {
                Timber.d("${throwable.message} - ${throwable.stackTraceToString()}")
            } else {
                Timber.e(throwable, "${throwable.suppressed}, ${throwable.localizedMessage}")
                Timber.e(throwable, "onShareButtonClicked")
            }
        }

        val handler = CoroutineExceptionHandler(::onShareButtonClickedHandle)

        // Waits 400 ms, then logs the event and writes and shares the screenshot; failures go to
        // the handler above instead of crashing.
        launchWithResumed(handler) {
            delay(400)
            LogHandler.logGAEvent(GAEvent.ScreenshotReceipt)
            saveAndShareScreenshot(receipt, bitmap)
        }
    }

    /**
     * Runs file IO on the IO dispatcher and returns null when the fragment has no context.
     */
    private suspend fun saveAndShareScreenshot(
        receipt: Receipt,
        processedBitmap: Bitmap
    ) = withContext(Dispatchers.IO) {

        // Nothing can be shared without a context
        val context = context ?: return@withContext null

        // The name comes from the order number, or the payment time when there is none. Order
        // number A1 gives share_receipt_A1.png, so sharing the same receipt again overwrites one
        // file.
        val attached = receipt.orderNumber ?: receipt.paymentDateTime
        val fileName = "$SHARE_RECEIPT_FILE_NAME_PREFIX$attached$SHARE_RECEIPT_FILE_NAME_SUFFIX"

        var stationName = ""
        // An empty child path makes this the cache directory itself; mkdirs does nothing when it
        // already exists.
        val folder = File(context.cacheDir, "")
        folder.mkdirs()

        val file = File(folder, "/$fileName")
        val fOut = FileOutputStream(file)

        // PNG is lossless, so Android ignores the quality value of 100.
        processedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
        // Closed before sharing so the receiving app reads a complete file.
        fOut.close()

        // Rebuilds the path of the file just written, for the content URI.
        val shareDir = File(context.cacheDir, "")
        val shareFile = File(shareDir, fileName)

        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // cache directory, or getUriForFile throws.
        val uri: Uri =
            FileProvider.getUriForFile(
                context,
                "no.jalderex.jalderex.provider",
                shareFile
            )

        val sharingIntent = Intent()
        // An unknown station gives an empty name in the subject text.
        stationName = TicketTypesContainer.getStationByIdentifier(receipt.fromStation).stationName ?: ""
        sharingIntent.apply {
            action = Intent.ACTION_SEND
            // Lets the chosen app read the content URI without holding storage permissions.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setDataAndType(uri, context.contentResolver.getType(uri))
            // Intent.setType clears the data URI set just above, so the image reaches the receiver
            // through EXTRA_STREAM.
            type = "image/*"
            putExtra(
                Intent.EXTRA_SUBJECT,
                context.getString(R.string.share_receipt_title, stationName)
            )
            putExtra(
                Intent.EXTRA_TEXT,
                context.getString(R.string.share_receipt_body)
            )
            putExtra(Intent.EXTRA_STREAM, uri)
        }

        // Startup of the chooser is moved to the main thread inside launchShareChooser.
        launchShareChooser(sharingIntent)
    }


    //endregion

    //region RENDERING

    private fun setContentReceipts(receiptData: List<Receipt>) {

        Timber.d("setContentReceipts: ${receiptData.size}")

        // Each call replaces the whole composition, so every render rebuilds all rows from the
        // given list.
        getBinding.compose.setContent {

            val currency = getString(R.string.generic_currency)
            // Paging cursor for load-more: the payment time of the last item, or 0 when the list
            // is empty.
            val lastPaymentDateTime = receiptData.lastOrNull()?.paymentDateTime ?: 0L

            val listItems = receiptData.map { receipt ->

                val title =
                    DateTimeUtil
                        .getReceiptGroupTitleForDate(receipt.paymentDateTime)
                        .capitalize()
                val label =
                    getString(
                        R.string.receipt_bought_label,
                        DateTimeUtil.norwegianDateFromLongToStringFormatter(receipt.paymentDateTime)
                    )

                val title1 =
                    TicketTypesContainer.getStationByIdentifier(receipt.fromStation).stationName ?: ""
                val title2 =
                    TicketTypesContainer.getStationByIdentifier(receipt.toStation).stationName ?: ""
                // Joined with the default ", " separator; quantity 2 of a type named Adult becomes
                // "2 adult".
                val description = receipt.getTicketBasketSorted().joinToString { item ->
                    formatTicketLine(receipt, item)
                }
                // The row total is summed from the basket and shown truncated: 2 × 40.5 + 1 × 20 =
                // 101.0 appears as 101 before the currency.
                var total = 0.0
                receipt.ticketBasket.forEach {
                    total += (it.quantity * it.price)
                }
                ReceiptsListReceipt(
                    receipt.transactionID,
                    title,
                    label,
                    "$title1 - $title2",
                    description,
                    "${total.toInt()} $currency"
                )
            }

            // The trailing lambda is the load-more action, which pages from lastPaymentDateTime as
            // captured at this render.
            ReceiptsList(
                listItems,
                viewModel.showProgressBar,
                viewModel.hasMoreReceipts,
                { transactionId ->
                    openReceiptById(receiptData, transactionId)
                }
            ) {
                loadMoreReceipts(lastPaymentDateTime)
            }
        }
    }

    private fun showReceiptDetails(receipt: Receipt, isLoading: Boolean = false) {

        // Disposal is tied to the view tree, so the overlay composition is released with its
        // activity-level view.
        overlayView?.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        overlayView?.fadeIn()
        overlayView?.setContent {

            val currency = getString(R.string.currency_nok)

            val detailsFromStation =
                TicketTypesContainer.getStationByIdentifier(receipt.fromStation).stationName ?: ""
            val detailsToStation =
                TicketTypesContainer.getStationByIdentifier(receipt.toStation).stationName ?: ""

            val detailsVat = receipt.getVatWithCorrectDecimal()

            // A null or empty mask gives no card line; mask 1234 becomes "**** **** **** 1234".
            val detailsCard = receipt.cardMask?.let { cardMask ->
                if(cardMask.isNotEmpty()){
                    "**** **** **** $cardMask"
                } else {
                    null
                }
            }

            // The VAT line is blank when getVatWithCorrectDecimal returns an empty string.
            val receiptDetails = ReceiptDetails(
                "$detailsFromStation - $detailsToStation",
                formatPrice(receipt),
                DateTimeUtil.norwegianDateWithTimeFromLongToStringFormatter(receipt.paymentDateTime),
                receipt.orderNumber ?: "",
                if(detailsVat.isNotEmpty()) "$currency $detailsVat" else "",
                receipt.cardType ?: "",
                detailsCard,
                receipt.getTicketBasketSorted().map { item ->
                    ReceiptDetailsTicket(
                        item.quantity,
                        "${receipt.getTicketTypeName(item.ticketTypeId)} (${currency} ${item.price.toInt()})",
                        "${currency} ${(item.quantity * item.price).toInt()}",
                    )
                },
            )

            // The three callbacks close the overlay, switch it to screenshot rendering for
            // sharing, and send the receipt by email.
            ReceiptDetailsOverlay(
                receiptDetails,
                isLoading,
                viewModel.isReceiptSent,
                {
                    hideReceiptOverlay()
                },
                {
                    showReceiptDetailsOverlay(receiptDetails, receipt)
                },
                {
                    sendReceiptByEmail(receipt)
                }
            )
        }
    }

    // Renders the receipt off-screen style for a screenshot, then shares it and restores the details view
    private fun showReceiptDetailsOverlay(details: ReceiptDetails, receipt: Receipt) {
        // Swaps the overlay content for the screenshot composable. Its bitmap callback starts the
        // share and then puts the normal details view back.
        overlayView?.setContent {
            ReceiptDetailsScreenshot(details) { bitmap ->
                onShareButtonClicked(receipt, bitmap)
                showReceiptDetails(receipt)
            }
        }
    }

    /**
     * Always renders the view model's full receipt list, not only the latest batch.
     */
    private fun renderReceipts() {
        setContentReceipts(viewModel.receiptData)
    }

    private suspend fun launchShareChooser(sharingIntent: Intent) {
        // The launcher has to be started from the main thread, while saveAndShareScreenshot runs
        // on IO.
        withContext(Dispatchers.Main) {
            shareLauncher.launch(Intent.createChooser(sharingIntent, null))
        }
    }

//endregion

    private suspend fun deleteOldFiles(): Job = withContext(Dispatchers.IO) {

        // Treats cancellation as expected and logs every other failure of the cleanup as an error.
        fun deleteOldFilesHandle(
            coroutineContext: CoroutineContext,
            throwable: Throwable
        ) {
            if (listOf(
                "StandaloneCoroutine was cancelled",
                "Canceled"
            ).contains(throwable.message)) {
                Timber.d("${throwable.message} - ${throwable.stackTraceToString()}")
            } else {
                Timber.e(throwable, "${throwable.suppressed}, ${throwable.localizedMessage}")
                Timber.e(throwable,"deleteOldFiles")
            }
        }

        val handler = CoroutineExceptionHandler(::deleteOldFilesHandle)

        // withContext waits for this child launch, and the handler keeps cleanup errors from
        // reaching the caller.
        launch(handler) {

            // Skips cleanup once the fragment is detached.
            val ctx = context ?: return@launch

            // 24 × 60 × 60 × 1000 = 86,400,000 ms, which fits in Int before it is widened for the
            // subtraction.
            val oneDayAgo = System.currentTimeMillis() - (24 * 60 * 60 * 1000)
            val folder = File(ctx.cacheDir, "")
            // listFiles returns null when the directory cannot be read, and then nothing is
            // deleted. Only prefixed files modified more than a day ago are removed.
            folder.listFiles()?.forEach { file ->
                if (file.name.startsWith(SHARE_RECEIPT_FILE_NAME_PREFIX)
                    && file.lastModified() < oneDayAgo
                ) {
                    Timber.d("Deleting old file: ${file.absolutePath}")
                    file.delete()
                }
            }
        }
    }

    companion object {

        /**
         * The writer and the cleanup both use this prefix; changing it would leave files with the
         * old prefix undeleted.
         */
        const val SHARE_RECEIPT_FILE_NAME_PREFIX = "share_receipt_"
        const val SHARE_RECEIPT_FILE_NAME_SUFFIX = ".png"
    }

}
