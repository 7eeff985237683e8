/*
 * Builds the customer-service screen, whose call, chat, station-assistance and email options each
 * log an analytics event and then hand off to another app through an implicit Intent. onCreateView
 * inflates the binding, adds accessibility descriptions, hides the assistance and email rows based
 * on remote config flags, and wires the click listeners. onViewCreated then sets up the host
 * activity's shared toolbar. The binding is valid only between onCreateView and onDestroyView. If
 * the call, chat or assistance launch fails, an error dialog is shown.
 */
package braroZa.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.util.Locale
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.utils.FLAlertDialog
import braroZa.utils.StorageModel
import braroZa.utils.extensions.init
import braroZa.utils.extensions.setToolbarAlignment
import braroZa.utils.extensions.showToolbarBackArrow
import no.jalderex.jalderex.BuildConfig
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.FragmentCustomerServiceBinding
import no.jalderex.jalderex.uilib.extensions.SafeClickListener
import timber.log.Timber

class CustomerServiceFragment : BaseProfileFragment() {

    private var _binding: FragmentCustomerServiceBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only touch it while the view
     * exists.
     */
    private val binding: FragmentCustomerServiceBinding get() = _binding!!
    private var supportEmail = "app@mail.example"

    /**
     * Rebuilt on every read, so getString needs the fragment attached. ACTION_SENDTO with a bare
     * mailto: URI resolves only to email apps, and the recipient travels in EXTRA_EMAIL.
     */
    private val emailIntent
        get() = Intent().apply {
            action = Intent.ACTION_SENDTO
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
            // The subject carries the build's version label.
            val appVersion = getString(
                R.string.customer_service_mail_subject,
                "Android ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"
            )
            // With version name 1.2 and code 34, the format argument is "Android 1.2 (34)", placed
            // into the subject string resource.
            putExtra(Intent.EXTRA_SUBJECT, appVersion)
        }

    // region [Click events]

    private fun onCallClick(view: View) {
        // Each click handler logs its event before acting, so the event is recorded even if the
        // launch fails afterwards.
        LogHandler.logGAEvent(GAEvent.SupportPhoneNumber)
        showCallDialog()
    }

    private fun onChatClick(view: View) {
        LogHandler.logGAEvent(GAEvent.SupportChat)
        openChat()
    }

    private fun onAssistanceClick(view: View) {
        LogHandler.logGAEvent(GAEvent.SupportAssistance)
        openAssistancePage()
    }

    private fun onEmailClick(view: View) {
        LogHandler.logGAEvent(GAEvent.SupportEmail)
        sendEmail()
    }

    private fun navigateBack(view: View) {
        // Goes through the activity's back dispatcher, so registered back callbacks run just as
        // they do for the system back button.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    // endregion

    // region [Options logic]

    private fun showCallDialog() {
        // The dialer opens only from the dialog's button callback, after the user confirms.
        FLAlertDialog.buildAlertDialog(activity,
            activity?.getString(R.string.alert_call_customer_service_title),
            activity?.getString(R.string.alert_customer_service_message),
            true,
            activity?.getString(R.string.customer_service_call_label)
        ) { _, _ ->
            try {
                // ACTION_DIAL only fills the number into the dialer, so no call permission is
                // needed and the user still places the call.
                val intent = Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:+4700000000")
                }
                startActivity(intent)
            } catch (e: Exception) {
                // startActivity throws when no app can handle the intent; that and any other
                // exception end in this dialog.
                FLAlertDialog.buildAlertDialog(activity,
                    activity?.getString(R.string.alert_call_customer_service_error_title),
                    activity?.getString(R.string.alert_call_customer_service_error_message))
            }
        }
    }

    private fun openChat() {
        try {
            // Only the Bokmål code "nb" picks the Norwegian page; every other language gets the
            // English URL.
            val language = Locale.getDefault().language

            val url = if (language == "nb")
                "https://chat.example/?showChat=true"
            else
                "https://chat.example/en/?showChat=true"

            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            FLAlertDialog.buildAlertDialog(activity,
                activity?.getString(R.string.alert_communication_error_title),
                activity?.getString(R.string.alert_communication_error_message))
        }
    }

    private fun openAssistancePage() {
        try {
            // Same language rule as openChat: only "nb" selects the Norwegian page.
            val language = Locale.getDefault().language

            val url = if (language == "nb")
                "https://www.banenor.no/reise-og-trafikk/assistanse-pa-stasjonene/"
            else
                "https://www.banenor.no/en/traffic-and-travel/assistance-at-the-station/"

            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            FLAlertDialog.buildAlertDialog(activity,
                activity?.getString(R.string.alert_communication_error_title),
                activity?.getString(R.string.alert_communication_error_message))
        }
    }

    private fun sendEmail() {
        val emailIntent = emailIntent

        Timber.tag("MailDeveloper").d("Attempting to send email to: %s", supportEmail)
        Timber.tag("MailDeveloper").d("Subject: %s", emailIntent.getStringExtra(Intent.EXTRA_SUBJECT))

        // Unlike the other options, no error dialog appears here; with no resolvable email app the
        // click only logs.
        if (emailIntent.isResolvable()) {
            Timber.tag("MailDeveloper").d("Email app found.")
            startActivity(emailIntent)
        }
    }

    /**
     * Checking context first keeps requireContext from throwing when detached; resolveActivity
     * returns null when no installed activity matches.
     */
    private fun Intent.isResolvable(): Boolean = context != null && this.resolveActivity(requireContext().packageManager) != null

    // endregion


    // region [Visibility logic]

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentCustomerServiceBinding.inflate(inflater, container, false)

        // Accessibility descriptions are added only when a context is available.
        context?.let {

            binding.chatCustomerServiceView.addCustomSemantics(
                it, getString(R.string.customer_service_chat_label) + " "
                    + getString(R.string.customer_service_title_label))

            binding.callCustomerServiceView.addCustomSemantics(
                it, getString(R.string.alert_call_customer_service_title))

        }

        // The row shows only when the config value equals Boolean true; a missing key, null or any
        // other value hides it.
        binding.orderAssistanceView.visibility =
            if (StorageModel.getInstance().remoteConfig.get("EnableOrderAssistance") == true)
                View.VISIBLE
            else
                View.GONE


        // Evaluated once per view creation, so an email app installed later shows the row only
        // after the view is recreated.
        binding.mailDeveloperView.visibility =
            if (emailIntent.isResolvable() && StorageModel.getInstance().remoteConfig.get("0859\u00a7EnableDeveloperSupport") == true)
                View.VISIBLE
            else
                View.GONE

        binding.textView2.contentDescription = getString(R.string.customer_service_chat_phone_label) + " " + getString(R.string.customer_service_open_label)

        setClickListeners()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references, since the fragment can outlive its view.
        _binding = null
    }

    private fun setClickListeners() {
        binding.callCustomerServiceView.setOnClick(SafeClickListener { onCallClick(it) })

        binding.chatCustomerServiceView.setOnClick(SafeClickListener { onChatClick(it) })

        binding.orderAssistanceView.setOnClick(SafeClickListener { onAssistanceClick(it) })

        binding.mailDeveloperView.setOnClick(SafeClickListener { onEmailClick(it) })
    }

    // endregion

    override fun onResume() {
        super.onResume()
        // The coroutine is tied to the fragment lifecycle and is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            LogHandler.logScreenEvent("CustomerServiceView")
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar belongs to the host activity; if it or the back button is missing, each safe
        // call does nothing.
        activity?.findViewById<Toolbar>(R.id.toolbar)?.findViewById<View>(R.id.back_button)?.setOnClickListener{navigateBack(it)}
        activity?.findViewById<Toolbar>(R.id.toolbar)?.init(getString(R.string.customer_service_title_label), R.color.color_jalderex_blue_dark)
        activity?.findViewById<Toolbar>(R.id.toolbar)?.showToolbarBackArrow()
        activity?.findViewById<Toolbar>(R.id.toolbar)?.setToolbarAlignment()

    }

    companion object {
        @JvmStatic
        fun newInstance() =
            CustomerServiceFragment().apply {
                // An empty argument bundle, since the fragment reads no arguments.
                arguments = Bundle()
            }
    }
}
