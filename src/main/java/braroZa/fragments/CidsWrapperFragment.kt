/*
 * Shows a payment page in a web view and ends the host activity with a result when the page
 * reaches the configured return URL. newInstance puts the payment URL and order id into the
 * arguments, and onViewCreated sets up the web view and loads that URL. Each page start and each
 * navigation request passes its URL to checkReturnUrl. That method calls finishWithResult with
 * RESULT_OK when the URL also holds the order id, and with RESULT_CANCELED when it doesn't. Back
 * presses cancel too. The isFinishing and isWebViewDestroyed flags live in the view model, so the
 * result is set once and the web view is destroyed once.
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
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import braroZa.components.SuperFragment
import braroZa.utils.AppUtils
import braroZa.viewmodels.CidsWrapperViewModel
import no.jalderex.jalderex.databinding.CidsWrapperFragmentBinding
import timber.log.Timber

class CidsWrapperFragment : SuperFragment() {

  companion object {
    @JvmStatic
    fun newInstance(paymentUrl: String?, orderId: String?): CidsWrapperFragment {
      val fragment = CidsWrapperFragment()
      val args = Bundle().apply {
        putString("data_payment_url", paymentUrl)
        putString("data_order_id", orderId)
      }
      fragment.arguments = args
      return fragment
    }
  }

  /**
   * If the argument is absent, calling toString on null gives the text "null", not a null value.
   */
  private val orderId: String
    get() = arguments?.getString("data_order_id").toString()
  private val paymentUrl: String?
    get() = arguments?.getString("data_payment_url")

  private fun cancel() {
    finishWithResult(Activity.RESULT_CANCELED)
  }

  private var _binding: CidsWrapperFragmentBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView, and throws outside that span, so code that
   * may run later uses _binding.
   */
  private val binding get() = _binding!!

  val viewModel by viewModels<CidsWrapperViewModel>()

  /**
   * Both onDestroyView and finishWithResult call this, and the flag makes the second call a no-op.
   */
  private fun destroyWebView() {
    if (!viewModel.isWebViewDestroyed) {
      viewModel.isWebViewDestroyed = true
      _binding?.webView?.stopLoading()
      _binding?.webView?.destroy()
    }
  }

  /**
   * The match is a case-insensitive substring test, so the return URL counts wherever it appears
   * inside a longer URL.
   */
  private fun isReturnUrl(url: String): Boolean {
    return url.contains(no.jalderex.jalderex.BuildConfig.CIDS_RETURN_URL, ignoreCase = true)
  }

  /**
   * Several web view callbacks can report the same URL. The isFinishing check means only the first
   * matching call picks the result. For an order id "A12", the URL "…?order=a12" gives RESULT_OK
   * because case is ignored.
   */
  @Synchronized
  private fun checkReturnUrl(url: String?, caller: String) {
    if (!viewModel.isFinishing) {
      if (url != null && isReturnUrl(url)) {
        Timber.d("$caller, url contains the specified return url")
        if (url.contains(orderId, ignoreCase = true)) {
          Timber.d("$caller, url contains the correct order id, finishing the fragment")
          finishWithResult(Activity.RESULT_OK)
        } else {
          Timber.e("$caller, url doesn't contain the correct order id!")
          finishWithResult(Activity.RESULT_CANCELED)
        }
      }
    }
  }

  /**
   * The flag is set before any other step, so a repeated call does nothing. The result, with the
   * order id as an extra, is set before finish so the caller gets it.
   */
  @Synchronized
  private fun finishWithResult(resultStatus: Int) {
    if (!viewModel.isFinishing) {
      viewModel.isFinishing = true
      activity?.run {
        val data = Intent().apply {
          putExtra("data_order_id", orderId)
        }
        setResult(resultStatus, data)
      }
      destroyWebView()
      activity?.finish()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // Prevent screen capture
    run {
      // The secure flag is applied unless AppUtils.isDebugBuildOrInstalledFromPackageInstaller
      // returns true.
      if (!AppUtils.isDebugBuildOrInstalledFromPackageInstaller(context))
        activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }

    _binding = CidsWrapperFragmentBinding.inflate(inflater, container, false)

    // A back press goes through cancel, which sets RESULT_CANCELED and finishes the activity.
    registerOnBackEventHandler { cancel() }

    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // This must run before _binding is cleared, because destroyWebView reaches the web view
    // through _binding.
    destroyWebView()
    _binding = null
  }

  @SuppressLint("SetJavaScriptEnabled")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    run {
      // Keep the web view clear of the system bars
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        // On these API levels each margin is set to the matching system bar inset, and CONSUMED
        // stops the insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.webView) { v, windowInsets ->
          val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
          v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = insets.left
            topMargin = insets.top
            rightMargin = insets.right
            bottomMargin = insets.bottom
          }
          WindowInsetsCompat.CONSUMED
        }
      }
    }

    // Each new view has its own web view to destroy.
    viewModel.isWebViewDestroyed = false
    binding.webView.apply {
      // The page stays black until onPageFinished turns it white.
      setBackgroundColor(Color.BLACK)
      settings.javaScriptEnabled = true
      settings.useWideViewPort = true
      webChromeClient = WebChromeClient()
      webViewClient = object : WebViewClient() {

        // Returning true stops the web view from navigating on its own. Other URLs are left to the
        // web view, and the return URL is never loaded.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
          // A null request turns into the text "null", which normally won't match the return URL.
          val url = request?.url.toString()
          Timber.d("shouldOverrideUrlLoading, url: $url")
          checkReturnUrl(url, "shouldOverrideUrlLoading")
          if (!isReturnUrl(url)) {
            return false
          }
          return true
        }

        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
          // A null URL is treated as an empty string before it is checked.
          val urlMod = url ?: ""
          Timber.d("shouldOverrideUrlLoading (deprecated), url: $urlMod")
          checkReturnUrl(urlMod, "shouldOverrideUrlLoading (deprecated)")
          if (!isReturnUrl(urlMod)) {
            return false
          }
          return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
          super.onPageFinished(view, url)
          Timber.d("onPageFinished, url: $url")
          binding.webView.setBackgroundColor(Color.WHITE)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
          super.onPageStarted(view, url, favicon)
          Timber.d("onPageStarted, url: $url")
          checkReturnUrl(url, "onPageStarted")
          // The fade-in runs only while the view is fully transparent, and after that alpha stays
          // at 1 for later page starts.
          if (binding.webView.alpha == 0f) {
            binding.webView.animate()
              ?.alpha(1f)
              ?.setDuration(300L)
              ?.start()
          }
        }

      }
    }
    // If there is no payment URL, nothing loads and the user can only leave with back, which
    // cancels.
    paymentUrl?.let { binding.webView.loadUrl(it) }
  }

}
