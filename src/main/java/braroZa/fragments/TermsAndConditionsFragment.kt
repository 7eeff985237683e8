/*
 * Shows a terms page in a WebView, with a Compose top bar whose title comes from the view model.
 * onCreateView picks the page: a URL from the hosting activity's intent if it has one, otherwise
 * one fetched from the view model for the current url type. A custom WebViewClient keeps some
 * links in the WebView and sends the rest to mail, dialer, chooser or NavigationManager. When a
 * page finishes loading, the client adds padding through JavaScript and fades out the progress
 * overlay. The binding, WebView and subscription are created in onCreateView and released in
 * onDestroyView, so code using getBinding() must run between those two calls.
 */
package braroZa.fragments

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import io.reactivex.rxjava3.disposables.Disposable

import kotlinx.coroutines.launch

import braroZa.components.AnimListener
import braroZa.log.AlarmLevel
import braroZa.log.LogHandler
import braroZa.network.ServiceError
import braroZa.network.response.WafError
import braroZa.utils.FLAlertDialog
import braroZa.utils.GUIUtils
import braroZa.viewmodels.TermsAndConditionsViewModel

import braroZa.common.NavigationManager

import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.FragmentTermsAndConditionsBinding
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.components.TopNavigationBar

import timber.log.Timber

class TermsAndConditionsFragment : BaseProfileFragment() {

    // When true, the url type and url are read from the hosting activity's intent
    val fromNavigationManager get() = arguments?.getBoolean("from_navigation_manager") ?: false
    /**
     * Same view as the binding root; onPageFinished finds the progress overlay through it, so
     * after onDestroyView nulls it the lookup finds nothing.
     */
    var rootView: View? = null
    /**
     * Found in the inflated layout in onCreateView, then stopped and destroyed in onDestroyView.
     */
    var webView: WebView? = null
    private var binding: FragmentTermsAndConditionsBinding? = null
    /**
     * Disposed in onDestroyView so a URL that arrives late is not loaded into a destroyed WebView.
     */
    var termsSubscription: Disposable? = null
    /**
     * Made directly with the fragment; it supplies both the URL stream and the title resource.
     */
    val viewModel: TermsAndConditionsViewModel =
        TermsAndConditionsViewModel()
    /**
     * When this is non-empty it is loaded directly and the view model lookup is skipped;
     * onCreateView fills it only when fromNavigationManager is true.
     */
    var minSideUrl: String? = null
    /**
     * A copy of urlTypeString taken in onCreateView; the top bar reads urlTypeString again when it
     * composes.
     */
    private var urlType = 0

    /**
     * Throws if called before onCreateView or after onDestroyView, because binding is null outside
     * that window.
     */
    private fun getBinding() = binding!!

    /**
     * Falls back to 0 when the key is missing or when there is no activity or no arguments.
     */
    private val urlTypeString: Int
        get() = if (fromNavigationManager) {
            activity?.intent?.getIntExtra(
                TERMS_AND_CONDITIONS_URL_TYPE, 0
            ) ?: 0
        } else {
            arguments?.getInt("urlType", 0) ?: 0
        }

    /**
     * With a null URL nothing is loaded, so onPageFinished never runs and the progress overlay
     * stays visible; only a warning alarm is sent.
     */
    fun loadTermsUrl(termsAndConditionsUrl: String?) {
        if (termsAndConditionsUrl != null) {
            webView?.loadUrl(termsAndConditionsUrl)
        } else {
            LogHandler.sendAlarmToServer(
                internalError = "termsAndConditionsUrl is null",
                level = AlarmLevel.W,
                shouldSendAppEvent = false
            )
        }
    }

    private fun setupComposeView() {
        // Ties the composition to the view tree's lifecycle, so the top bar is disposed with the
        // view rather than with the fragment.
        getBinding().composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        getBinding().composeView.setContent {
            TermsAndConditionsContent(this@TermsAndConditionsFragment)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = FragmentTermsAndConditionsBinding.inflate(inflater, container, false)
        rootView = binding!!.root
        // Converted once and captured by onPageFinished; for example, 25dp at density 2 gives
        // 50px.
        val bottomPadding = GUIUtils.convertDpToPixel(25f, requireContext()).toInt()
        var leftRightPadding = GUIUtils.convertDpToPixel(4f, requireContext()).toInt()
        val ctx = context
        val rv = rootView
        if (ctx != null && rv != null) {
            val bar: ProgressBar? = rv.findViewById(R.id.progressBar)
            bar?.indeterminateDrawable?.colorFilter = BlendModeColorFilterCompat
                .createBlendModeColorFilterCompat(
                    ContextCompat.getColor(ctx, R.color.color_jalderex_blue_dark),
                    BlendModeCompat.MODULATE
                )
        }

        webView = rv?.findViewById(R.id.webView)
        // JavaScript must be on for the javascript: URL that onPageFinished loads to add padding.
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.setSupportZoom(true)
        // Clears cached resources, including disk files, so the page is fetched fresh.
        webView?.clearCache(true)
        webView?.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest?
            ): Boolean {
                // A null request gives the string "null"; the let block is then skipped and the
                // method returns false.
                val url = request?.url.toString()
                request?.let {
                    // Branch order decides the handling. Example: an operator-host URL containing
                    // "sales" loads in place when fromNavigationManager is false, and goes to
                    // NavigationManager with type 0 when it is true.
                    when {
                        url.startsWith("mailto:") -> {
                            // The chooser gets an empty title; the parsed to, subject, body and cc
                            // are passed through as they are.
                            val mt = MailTo.parse(url)
                            val i: Intent = Intent.createChooser(
                                createEmailIntent(
                                    mt.to,
                                    mt.subject,
                                    mt.body,
                                    mt.cc
                                ), ""
                            )
                            startActivity(i)
                            return true
                        }

                        url.startsWith("tel:") -> {
                            val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                FLAlertDialog.buildAlertDialog(activity,
                                    activity?.getString(R.string.alert_call_customer_service_error_title),
                                    activity?.getString(R.string.alert_call_customer_service_error_message))
                            }
                            return true
                        }

                        // Returning false lets this WebView load the operator page itself.
                        url.contains("mb.operator.example") && !fromNavigationManager -> return false
                        url.contains("mb.operator.example") -> {
                            // "sales" is checked before "transport", so a URL containing both maps
                            // to 0; a URL containing neither maps to 2.
                            if (url.contains("sales")) {
                                NavigationManager.showTermsAndConditions(
                                    activity,
                                    url,
                                    0
                                )
                            } else if (url.contains("transport")) {
                                NavigationManager.showTermsAndConditions(
                                    activity,
                                    url,
                                    1
                                )
                            } else {
                                NavigationManager.showTermsAndConditions(
                                    activity,
                                    url,
                                    2
                                )
                            }
                            // Returning true keeps the current WebView on its page while
                            // NavigationManager handles the link.
                            return true
                        }

                        // These URLs stay in the WebView; every link not matched above leaves the
                        // app through a chooser.
                        url.contains("google") -> return false
                        else -> {
                            val ui = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startActivity(Intent.createChooser(ui, "Open With"))
                            return true
                        }
                    }
                }
                return false
            }

            // Runs for every page that finishes, including in-WebView navigations, so the padding
            // is injected again each time.
            override fun onPageFinished(view: WebView, url: String) {
                // Pad the page body so the bottom and sides are not cut off
                view.loadUrl(
                    String.format(
                        "javascript:(function(){ document.body.style.paddingBottom = '%dpx';" +
                                "document.body.style.paddingLeft = '%dpx';" +
                                "document.body.style.paddingRight = '%dpx';})();",
                        bottomPadding,
                        leftRightPadding,
                        leftRightPadding
                    )
                )
                val progressBar: View? = rootView?.findViewById(R.id.progressBarLayout)
                progressBar?.let {
                    // Fades from opaque to transparent after a 500ms delay, then sets GONE so the
                    // overlay takes no space and no touches.
                    val alphaAnimation = ObjectAnimator.ofFloat(it, View.ALPHA, 1f, 0f)
                    alphaAnimation.startDelay = 500
                    alphaAnimation.addListener(object : AnimListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            it.visibility = View.GONE
                        }
                    })
                    alphaAnimation.start()
                }
            }
        }

        if (fromNavigationManager)
            minSideUrl = activity?.intent?.getStringExtra(MIN_SIDE_URL)
        // Read after minSideUrl so that both values come from the same source when
        // fromNavigationManager is true.
        urlType = urlTypeString

        Timber.d("TermsAndConditionsFragment fromNavigationManager: $fromNavigationManager, urlType: $urlType, minSideUrl: $minSideUrl")

        // isEmpty treats both null and "" as missing, so either falls through to the view model
        // lookup.
        if (TextUtils.isEmpty(minSideUrl)) {
            // On success the URL is loaded. A WafError opens the rooted dialog, and any other
            // error is treated as a ServiceError for its title and description.
            termsSubscription = viewModel.getURLForIndexAndUrlType(urlType)
                .subscribe(
                    { url ->
                        loadTermsUrl(url)
                    }
                ) { error ->
                    if (error is WafError) {
                        val waf = error
                        FLAlertDialog.buildRootedDialog(
                            this@TermsAndConditionsFragment.context,
                            waf.title, waf.message
                        )
                    } else {
                        val s = error as ServiceError
                        showErrorDialog(s.title, s.description)
                    }
                }
        } else {
            loadTermsUrl(minSideUrl)
        }
        // The inset listener is installed only on API 35 and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(getBinding().termsLayout) { view, windowInsets ->
                applyWindowInsets(view, windowInsets)
            }
        }
        return binding!!.root
    }

    /**
     * Sets the view's margins to the system bar insets; for example, a 24px status bar gives
     * topMargin 24. It returns CONSUMED so child views do not get the same insets again.
     */
    private fun applyWindowInsets(
        v: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

        //  Apply the system bar insets as margins on the view
        val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = insets.left
        layoutParams.topMargin = insets.top
        layoutParams.rightMargin = insets.right
        layoutParams.bottomMargin = insets.bottom

        // Assigning the params back is what triggers a new layout with the new margins.
        v.layoutParams = layoutParams

        return WindowInsetsCompat.CONSUMED
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subscription is disposed before the WebView is destroyed, and binding is nulled
        // last.
        termsSubscription?.dispose()
        webView?.stopLoading()
        webView?.destroy()
        rootView = null
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The screen event is logged on every resume, in a coroutine that is cancelled with the
        // fragment's lifecycle.
        lifecycleScope.launch {
            LogHandler.logScreenEvent("TermsAndConditionsWebView")
        }
    }

    /**
     * Builds a message/rfc822 send intent. The address is wrapped in a one-element array, while cc
     * is passed as a plain string.
     */
    fun createEmailIntent(
        address: String?,
        subject: String?,
        body: String?,
        cc: String?
    ): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
        intent.putExtra(Intent.EXTRA_TEXT, body)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_CC, cc)
        intent.type = "message/rfc822"
        return intent
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because the compose view is part of the binding inflated in onCreateView.
        setupComposeView()
    }

    companion object {
        @JvmStatic
        fun newInstance(fromNavigationManager: Boolean): TermsAndConditionsFragment {
            return TermsAndConditionsFragment().apply {
                // A bundle without "urlType" keeps arguments non-null, so urlTypeString reads the
                // default 0 unless "urlType" is added later.
                arguments = Bundle().apply { putBoolean("from_navigation_manager", fromNavigationManager) }
            }
        }

        // Intent extra keys read from the hosting activity
        const val MIN_SIDE_URL = "min_side_url"
        /**
         * Int extra read by urlTypeString when fromNavigationManager is true.
         */
        const val TERMS_AND_CONDITIONS_URL_TYPE = "terms_and_conditions_url_type"

        /**
         * The title resource is looked up each time this composes, using urlTypeString rather than
         * the urlType copy taken in onCreateView.
         */
        @Composable
        private fun TermsAndConditionsContent(fragment: TermsAndConditionsFragment) {
            TopNavigationBar(
                titleText = UiText.UiString(
                    fragment.getString(
                        fragment.viewModel.getTermsAndConditionsTitle(fragment.urlTypeString)
                    )
                ),
                leftIcon = R.drawable.ic_back,
                onLeftClick = { navigateBack(fragment) }
            )
        }

        private fun navigateBack(fragment: TermsAndConditionsFragment) {
            // Goes through the back dispatcher, so the arrow is handled the same way as a system
            // back press.
            fragment.activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}
