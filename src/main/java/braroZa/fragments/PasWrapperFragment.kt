/*
 * Shows a card payment page in a WebView and also asks the view model for the order's payment
 * details, then ends the hosting activity with a result. newInstance puts the URL and order id
 * into the arguments. onCreateView inflates the binding, marks the web view as alive and routes
 * back presses to cancellation. onViewCreated sets up and loads the web view, then launches
 * fetchPaymentDetails. An ACCEPTED status finishes with RESULT_OK, and any other status or failure
 * shows a dialog whose callback finishes with RESULT_CANCELED. The view model flags
 * isWebViewDestroyed and isFinishing make teardown and finishing run only once.
 */
package braroZa.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import braroZa.components.SuperFragment
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.network.RequestTimeoutServiceError
import braroZa.network.response.OneClickPaymentStatus
import braroZa.services.PasCardPaymentServiceError
import braroZa.utils.AppUtils
import braroZa.utils.FLAlertDialog
import braroZa.viewmodels.PasWrapperViewModel

import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.PasWrapperFragmentBinding

import timber.log.Timber

@StabilityInferred(parameters = 0)
class PasWrapperFragment : SuperFragment() {

    private val viewModel: PasWrapperViewModel by viewModels()
    /**
     * A missing argument becomes the literal string "null", because toString is called on a
     * nullable value.
     */
    private fun getOrderId(): String = arguments?.getString(ARG_ORDER_ID).toString()
    private fun getPaymentUrl(): String? = arguments?.getString(ARG_PAYMENT_URL)

    /**
     * Set only between onCreateView and onDestroyView. getBinding throws outside that window.
     */
    private var binding: PasWrapperFragmentBinding? = null

    companion object {
        private const val ARG_PAYMENT_URL = "data_payment_url"
        private const val ARG_ORDER_ID = "data_order_id"

        @JvmStatic
        fun newInstance(paymentUrl: String?, orderId: String?) = PasWrapperFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PAYMENT_URL, paymentUrl)
                putString(ARG_ORDER_ID, orderId)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // FLAG_SECURE blocks screenshots and screen recording of the whole activity window. The
        // flag is set here and is not cleared by this fragment.
        if(!AppUtils.isDebugBuildOrInstalledFromPackageInstaller(context)) {
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        binding = PasWrapperFragmentBinding.inflate(inflater, container, false)
        // The view model outlives the view, so the flag is reset for each new web view. Left true
        // from an earlier onDestroyView, it would keep destroyWebView from ever destroying the new
        // view.
        viewModel.isWebViewDestroyed = false

        // Back press cancels the payment, which finishes the activity with RESULT_CANCELED.
        registerOnBackEventHandler(::handleBackPress)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        destroyWebView()
        binding = null
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // On Android 15 and later, the web view's margins follow the system bar insets so the
            // page is not drawn under the bars. Returning CONSUMED stops those insets from
            // reaching child views.
            ViewCompat.setOnApplyWindowInsetsListener(getBinding().webView) { view, insets ->

                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val marginlp = (view.layoutParams as ViewGroup.MarginLayoutParams)
                marginlp.leftMargin = systemBars.left
                marginlp.topMargin = systemBars.top
                marginlp.rightMargin = systemBars.right
                marginlp.bottomMargin = systemBars.bottom
                view.layoutParams = marginlp
                WindowInsetsCompat.CONSUMED
            }
        }

        getBinding().webView.apply {
            // The view stays black while loading, and onPageFinished switches it to white.
            setBackgroundColor(Color.BLACK)
            settings.apply {
                javaScriptEnabled = true
                useWideViewPort = true
            }
            webChromeClient = WebChromeClient()
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): Boolean {
                    // A null request yields the string "null" as the URL. Returning false leaves
                    // every navigation to this web view.
                    val url = request?.url.toString()
                    Timber.d("shouldOverrideUrlLoading, url: $url")
                    return false
                }

                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?
                ): Boolean {
                    val targetUrl = url ?: ""
                    Timber.d("shouldOverrideUrlLoading (deprecated), url: $targetUrl")
                    return false
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    Timber.d("onPageFinished, url: $url")
                    getBinding().webView.setBackgroundColor(Color.WHITE)
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    Timber.d("onPageStarted, url: $url")
                    /* Fade in the web view */
                    if (getBinding().webView.alpha == 0f) {
                        getBinding().webView.animate()?.alpha(1f)?.setDuration(500)?.start()
                    }
                }
            }
        }

        // With a null URL nothing is loaded, but the payment status is still fetched.
        getPaymentUrl()?.let {
            getBinding().webView.loadUrl(it)
        }
        fetchPaymentDetails(getOrderId())
    }

    /**
     * Cancellation messages are only logged at debug level. Any other uncaught exception is routed
     * to handlePaymentError, which shows a dialog.
     */
    private fun fetchPaymentDetails(orderId: String) = lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->
        if (throwable.message in listOf("StandaloneCoroutine was cancelled", "Canceled")) {
            Timber.d(throwable.message + " - " + throwable.stackTraceToString())
        } else {
            Timber.e(throwable, "${throwable.suppressed}, ${throwable.localizedMessage}")
            handlePaymentError(throwable)
        }
    }) {
        // The Result splits into two outcomes. On success the status decides the outcome: ACCEPTED
        // gives RESULT_OK and any other status gives the general error dialog. On failure the
        // error is classified in handlePaymentError.
        viewModel.getPasGingerPaymentDetails(orderId).onSuccess {
            // Stored so that finishPayment can put it into the result intent.
            viewModel.paymentStatus = it.status
            if (it.status == OneClickPaymentStatus.ACCEPTED) {
                finishPayment(Activity.RESULT_OK)
            } else {
                showGeneralError()
            }
        }.onFailure {
            handlePaymentError(it)
        }
    }

    private fun handlePaymentError(throwable: Throwable) {
        Timber.e("getCardPaymentDetails error: $throwable")
        // The status carried by the error replaces the view model's status and picks the dialog
        // text. Only CANCELLED logs the cancelled event, and every other status logs the failed
        // event.
        if (throwable is PasCardPaymentServiceError) {
            viewModel.paymentStatus = throwable.paymentStatus
            when (viewModel.paymentStatus) {
                OneClickPaymentStatus.CANCELLED -> {
                    LogHandler.logGAEvent(GAEvent.BuyTicketGingerPayStatusPaymentCancelled)
                    showErrorDialog(
                        R.string.ginger_purchase_cancelled_header,
                        R.string.ginger_purchase_cancelled_body
                    )
                }
                OneClickPaymentStatus.EXPIRED -> {
                    LogHandler.logGAEvent(GAEvent.BuyTicketGingerPayStatusPaymentFailed)
                    showErrorDialog(
                        R.string.ginger_purchase_expired_header,
                        R.string.ginger_purchase_expired_body
                    )
                }
                OneClickPaymentStatus.ERROR -> {
                    LogHandler.logGAEvent(GAEvent.BuyTicketGingerPayStatusPaymentFailed)
                    showErrorDialog(
                        R.string.ginger_purchase_error_header,
                        R.string.ginger_purchase_error_body
                    )
                }
                OneClickPaymentStatus.TIMED_OUT -> {
                    LogHandler.logGAEvent(GAEvent.BuyTicketGingerPayStatusPaymentFailed)
                    showErrorDialog(
                        R.string.ginger_purchase_timeout_header,
                        R.string.ginger_purchase_timeout_body
                    )
                }
                else -> {
                    LogHandler.logGAEvent(GAEvent.BuyTicketGingerPayStatusPaymentFailed)
                    showErrorDialog(
                        R.string.ginger_purchase_unknown_header,
                        R.string.ginger_purchase_unknown_body
                    )
                }
            }
        } else if (throwable is RequestTimeoutServiceError) {
            LogHandler.logGAEvent(GAEvent.BuyTicketGingerPayStatusRequestTimeoutError)
            showErrorDialog(
                R.string.ginger_purchase_timeout_header,
                R.string.ginger_purchase_timeout_body
            )
        } else {
            LogHandler.logGAEvent(GAEvent.BuyTicketGingerPayStatusGeneralError)
            showGeneralError()
        }
    }

    private fun showGeneralError() {
        showErrorDialog(
            R.string.ginger_cardreg_or_purchase_general_header,
            R.string.ginger_cardreg_or_purchase_general_body
        )
    }

    /**
     * Every error dialog ends the flow through finishPayment with RESULT_CANCELED.
     */
    private fun showErrorDialog(@StringRes title: Int, @StringRes message: Int) {
        FLAlertDialog.buildAlertDialog(
            context,
            getString(title),
            getString(message),
        ) { _ -> finishPayment(Activity.RESULT_CANCELED) }
    }

    /**
     * Called from both onDestroyView and finishPayment, so the flag ensures stopLoading and
     * destroy run once. The binding may already be null, in which case only the flag changes.
     */
    private fun destroyWebView() {
        if (!viewModel.isWebViewDestroyed) {
            viewModel.isWebViewDestroyed = true
            binding?.webView?.run {
                stopLoading()
                destroy()
            }
        }
    }

    /**
     * The lock together with isFinishing lets only the first caller set the result. For example, a
     * back press after an ACCEPTED result does nothing and cannot turn RESULT_OK into
     * RESULT_CANCELED.
     */
    @Synchronized
    private fun finishPayment(resultCode: Int) {
        if (!viewModel.isFinishing) {
            viewModel.isFinishing = true
            activity?.let { activity ->
                val intent = Intent().let {
                    // The result carries the last known status and the order id, the latter under
                    // the same key used for the argument.
                    it.putExtra("data_payment_status", viewModel.paymentStatus)
                    it.putExtra(ARG_ORDER_ID, getOrderId())
                    it
                }
                activity.setResult(resultCode, intent)
            }
            // Stops and releases the web view before the activity is closed.
            destroyWebView()
            activity?.finish()
        }
    }

    private fun cancelPayment() = finishPayment(Activity.RESULT_CANCELED)

    /**
     * Throws if called before onCreateView or after onDestroyView.
     */
    private fun getBinding(): PasWrapperFragmentBinding = binding!!

    private fun handleBackPress() = cancelPayment()
}
