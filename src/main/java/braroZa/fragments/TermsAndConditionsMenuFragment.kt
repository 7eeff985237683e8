/*
 * Shows a menu of four legal documents and opens the one the user picks. Each row's click handler
 * first checks that the internet is available and shows a communication error dialog if it is not.
 * Otherwise it either navigates through the navigation graph with the document's urlType code or,
 * when fromNavigationManager is set, hands that code to NavigationManager. The same flag chooses
 * the Compose top bar: a close label or a back icon, both of which trigger the activity's back
 * press.
 */
package braroZa.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import kotlinx.coroutines.launch

import braroZa.common.NavigationManager
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.utils.NetworkUtils

import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.FragmentTermsAndConditionsMenuBinding
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.components.TopNavigationBar
import no.jalderex.jalderex.uilib.extensions.SafeClickListener

class TermsAndConditionsMenuFragment: BaseProfileFragment() {

    /**
     * Holds the inflated layout from onCreateView until onDestroyView clears it.
     */
    private var binding: FragmentTermsAndConditionsMenuBinding? = null
    /**
     * Set only by newInstance, in the arguments, so a fragment rebuilt by the system keeps it.
     */
    val fromNavigationManager get() = arguments?.getBoolean("from_navigation_manager") ?: false

    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, when
     * binding is null.
     */
    private val bind get() = binding!!

    companion object {
        /**
         * Codes passed as urlType to the detail screen or to NavigationManager.
         */
        const val urlConditionsOfSale = 0
        const val urlTransportConditions = 1
        const val urlPrivacyPolicy = 2
        const val urlGooglePrivacyPolicy = 3

        /**
         * Returns a title string resource for a urlType code: for example, 2 gives the privacy
         * policy label, and any code outside 0 to 3, such as 7, falls back to the general terms
         * title.
         */
        fun getTermsAndConditionsTitle(urlType: Int): Int {
            return when (urlType) {
                urlConditionsOfSale -> R.string.terms_and_condition_terms_of_sale_label
                urlTransportConditions -> R.string.terms_and_condition_terms_of_transport_label
                urlPrivacyPolicy -> R.string.privacy_policy_label
                urlGooglePrivacyPolicy -> R.string.google_privacy_policy
                else -> R.string.terms_and_condition_title_label
            }
        }

        @JvmStatic
        fun newInstance(fromNavigationManager: Boolean) = TermsAndConditionsMenuFragment().apply {
            arguments = bundleOf("from_navigation_manager" to fromNavigationManager)
        }
    }

    fun showCommunicationError() {
        showErrorDialog(
                getString(R.string.alert_communication_error_title),
                getString(R.string.alert_communication_error_message)
        )
    }

    fun showSaleConditions() {
        // The connectivity check comes before any navigation, so when offline only the error
        // dialog appears; the other three show methods follow the same pattern with their own
        // code.
        if (NetworkUtils.isInternetAvailable()) {
            // Inside the nav graph the code travels in the bundle under the key urlType; otherwise
            // NavigationManager receives the hosting activity, which is null if the fragment is
            // detached.
            if (!fromNavigationManager) {
                findNavController().navigate(R.id.action_termsAndConditionsMenuFragmentK_to_termsAndConditionsFragmentK, bundleOf("urlType" to urlConditionsOfSale))
            } else {
                NavigationManager.showTermsAndConditions(activity, null, urlConditionsOfSale)
            }
        } else {
            showCommunicationError()
        }
    }

    fun showTransportConditions() {
        if (NetworkUtils.isInternetAvailable()) {
            if (!fromNavigationManager) {
                findNavController().navigate(R.id.action_termsAndConditionsMenuFragmentK_to_termsAndConditionsFragmentK, bundleOf("urlType" to urlTransportConditions))
            } else {
                NavigationManager.showTermsAndConditions(activity, null, urlTransportConditions)
            }
        } else {
            showCommunicationError()
        }
    }

    fun showPrivacyPolicy() {
        if (NetworkUtils.isInternetAvailable()) {
            if (!fromNavigationManager) {
                findNavController().navigate(R.id.action_termsAndConditionsMenuFragmentK_to_termsAndConditionsFragmentK, bundleOf("urlType" to urlPrivacyPolicy))
            } else {
                NavigationManager.showTermsAndConditions(activity, null, urlPrivacyPolicy)
            }
        } else {
            showCommunicationError()
        }
    }

    fun showGooglePrivacyPolicy() {
        if (NetworkUtils.isInternetAvailable()) {
            if (!fromNavigationManager) {
                findNavController().navigate(R.id.action_termsAndConditionsMenuFragmentK_to_termsAndConditionsFragmentK, bundleOf("urlType" to urlGooglePrivacyPolicy))
            } else {
                NavigationManager.showTermsAndConditions(activity, null, urlGooglePrivacyPolicy)
            }
        } else {
            showCommunicationError()
        }
    }

    /**
     * Turns system bar insets into margins: a 24-pixel status bar inset becomes a 24-pixel top
     * margin on termsLayout. The cast throws ClassCastException if the parent does not use margin
     * layout params.
     */
    fun applyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Apply the system bar insets as margins to the view.
        val mlp = v.layoutParams as ViewGroup.MarginLayoutParams
        mlp.leftMargin = insets.left
        mlp.topMargin = insets.top
        mlp.rightMargin = insets.right
        mlp.bottomMargin = insets.bottom
        v.layoutParams = mlp
        // Consume the insets so they are not passed down to descendant views.
        return WindowInsetsCompat.CONSUMED
    }

    private fun bindClickListeners() {
        bind.saleConditionsView.setOnClick(SafeClickListener {
            showSaleConditions()
        })
        bind.transportConditionsView.setOnClick(SafeClickListener {
            showTransportConditions()
        })
        bind.privacyPolicyView.setOnClick(SafeClickListener {
            showPrivacyPolicy()
        })
        bind.googlePolicyView.setOnClick(SafeClickListener {
            showGooglePrivacyPolicy()
        })
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentTermsAndConditionsMenuBinding.inflate(inflater, container, false)
        LogHandler.logGAEvent(GAEvent.TermsAndCondition)

        // Insets are turned into margins only on API 35 and newer; on older versions termsLayout
        // keeps its margins unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(bind.termsLayout) { v, windowInsets ->
                applyWindowInsets(v, windowInsets)
            }
        }
        bindClickListeners()
        return bind.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view can be collected while the fragment stays on
        // the back stack.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen logs it again; the coroutine is tied
        // to the fragment's lifecycle.
        lifecycleScope.launch {
            LogHandler.logScreenEvent("TermsAndConditionsMenuView")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComposeView()
    }

    private fun setupComposeView() {
        // Disposes the composition when the view tree's lifecycle is destroyed, matching the
        // lifetime of the binding.
        bind.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        bind.composeView.setContent {
            val titleText = UiText.UiStringResource(R.string.terms_and_condition_title_label)
            // Routes both bar variants through the activity's back dispatcher, so registered back
            // callbacks run; with no activity the click does nothing.
            val onBack: () -> Unit = { activity?.onBackPressedDispatcher?.onBackPressed() }
            // Screens opened via NavigationManager get a close label; those reached in the nav
            // graph get a back icon.
            if (fromNavigationManager) {
                TopNavigationBar(
                    titleText = titleText,
                    rightText = UiText.UiStringResource(R.string.generic_close),
                    onRightClick = onBack
                )
            } else {
                TopNavigationBar(
                    titleText = titleText,
                    rightIcon = R.drawable.ic_back,
                    onRightClick = onBack
                )
            }
        }
    }


}
