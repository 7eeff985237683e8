/*
 * Shows the bundled open_source_licenses.html asset in a WebView. Once each page finishes loading,
 * it pads the page body by injecting JavaScript, and it hands link taps to an external app
 * chooser. newInstance sets showToolbar before the fragment is shown, and onViewCreated configures
 * the hosting activity's toolbar only when that flag is true. The inflated view is cached in
 * rootView, so later onCreateView calls return the same WebView without loading the page again.
 * onResume logs a screen event each time the fragment resumes.
 */
package braroZa.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import braroZa.components.SuperFragment
import braroZa.log.LogHandler
import braroZa.utils.extensions.init
import braroZa.utils.extensions.setToolbarAlignmentStart
import braroZa.utils.extensions.showToolbarBackArrow
import no.jalderex.jalderex.R

class AndroidLicensesFragment : SuperFragment() {

    @JvmField
    var showToolbar: Boolean = false
    @JvmField
    var rootView: View? = null

    companion object {
        @JvmStatic
        fun newInstance(showToolbar: Boolean): AndroidLicensesFragment {
            val fragment = AndroidLicensesFragment()
            fragment.showToolbar = showToolbar
            return fragment
        }
    }

    private fun setupToolbar() {
        // The toolbar is looked up in the hosting activity, and every call on it is null-safe, so
        // a missing toolbar leaves the screen unchanged.
        val toolbar = activity?.findViewById<Toolbar>(R.id.toolbar)

        toolbar?.findViewById<View>(R.id.back_button)?.let {
            it.setOnClickListener { activity?.onBackPressed() }
        }
        toolbar?.init(getString(R.string.android_source_licenses), R.color.color_jalderex_blue_dark)
        toolbar?.showToolbarBackArrow()
        toolbar?.setToolbarAlignmentStart()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView is inflated only once, so the WebView set up below is reused when the view is
        // created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_open_source, container, false)

            val textView = rootView?.findViewById<WebView>(R.id.webView)
                val settings: WebSettings? = textView?.settings
                settings?.javaScriptEnabled = true
            textView?.settings?.setSupportZoom(true)
            // Padding is worked out in pixels from the density. For example, at 480 dpi it is 12,
            // giving 36 px at the top, 60 px at the bottom and 12 px on each side.
            val padding = this.padding.toInt()


            textView?.webViewClient = (object : WebViewClient() {
                // This runs after every page load, so the body padding is applied again to each
                // page that is shown.
                override fun onPageFinished(view: WebView, url: String) {
                    view.loadUrl("javascript:(function(){ "+ String.format("document.body.style.paddingTop = '%dpx';document.body.style.paddingBottom = '%dpx';document.body.style.paddingLeft = '%dpx';document.body.style.paddingRight = '%dpx';",padding*3, padding*5, padding, padding)
                            + "})();")

                }
                // Any non-null request is opened outside the app, and returning true stops the
                // WebView from loading it. A null request returns false, so the WebView loads it
                // itself.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                    val url = request?.url.toString()

                    return if (request != null) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        // The chooser lets the user pick which app opens the link, and its title
                        // is left empty.
                        startActivity(Intent.createChooser(intent, ""))
                        true
                    } else
                        false
                }
            })
            textView?.loadUrl("file:///android_asset/open_source_licenses.html")
        }
        return rootView
    }

    /**
     * This converts 4 dp to pixels: densityDpi divided by 160 gives the scale factor. It reads
     * resources, so the fragment must already be attached.
     */
    internal val padding: Float
        get() {
            val scale = resources.displayMetrics.densityDpi / 160f
            return 4 * scale
        }

    override fun onResume() {
        super.onResume()
        LogHandler.logCurrentScreenEvent("AndroidLicensesView")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs after onCreateView, so the toolbar is set up only once the layout
        // exists, and only when newInstance asked for it.
        if (showToolbar)
            setupToolbar()
    }
}
