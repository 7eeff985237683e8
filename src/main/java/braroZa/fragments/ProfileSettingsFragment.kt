/*
 * Shows the user's settings as switches filled from the view model and saves every change to the
 * three profile switches in one updateProfile call. A failed save puts the switches back to the
 * stored values. The analytics switch writes only to preferences, so it is never blocked and never
 * sent. While the view model reports a save in progress, the profile switches stop taking taps.
 * The toolbar back button and system back both go through navigateBack, which asks the view model
 * before leaving.
 */
package braroZa.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.utils.PrefUtil
import braroZa.utils.extensions.collectLifecycleFlow
import braroZa.utils.extensions.init
import braroZa.utils.extensions.launchWithStarted
import braroZa.utils.extensions.setToolbarAlignment
import braroZa.utils.extensions.showToolbarBackArrow
import braroZa.utils.handlers.VerificationHandler
import braroZa.viewmodels.ProfileSettingsViewModel
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.FragmentUserSettingsBinding
import timber.log.Timber

/**
 * My settings (destination profileSettings): receipts after each purchase, monthly overview,
 * newsletter, all saved on the profile, and analytics tracking, kept in the preferences.
 */
class ProfileSettingsFragment : BaseProfileFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    private var binding: FragmentUserSettingsBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; it throws outside that window.
     */
    private val bind get() = binding!!

    private val viewModel: ProfileSettingsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment instance, so system back follows the same check as the
        // toolbar back button.
        registerOnBackEventHandler { navigateBack() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUserSettingsBinding.inflate(inflater, container, false)

        // The stored values are shown before the listeners are attached, so filling the switches
        // does not reach the listeners.
        showStoredSettings()
        setListeners()

        // While a save is running the switches take no new taps.
        collectLifecycleFlow(viewModel.isUpdateBlocked) { blocked ->
            setSwitchesClickable(!blocked)
        }

        // A user that must register again cannot change the profile; the screen closes.
        collectLifecycleFlow(viewModel.reRegisterUser) {
            findNavController().popBackStack()
        }

        // binding was assigned above, so bind cannot throw here.
        return bind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar belongs to the activity and is shared with other screens, so this screen
        // sets its title, colour, back arrow and alignment again each time its view is created.
        setupToolbar()
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            LogHandler.logScreenEvent("ProfileSettingsView")
        }
        // The ticket archive is synced again on every resume.
        viewModel.syncTicketArchive()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupToolbar() {
        val toolbar = activity?.findViewById<Toolbar>(R.id.toolbar)
        // The toolbar back button uses the same check as system back.
        toolbar?.findViewById<View>(R.id.back_button)?.setOnClickListener {
            navigateBack()
        }
        toolbar?.init(getString(R.string.my_settings_title_label), R.color.color_jalderex_blue_dark)
        toolbar?.showToolbarBackArrow()
        toolbar?.setToolbarAlignment()
    }

    private fun navigateBack() {
        // Leaving is held back for a moment after a save is sent.
        if (viewModel.isBackAllowed()) {
            findNavController().popBackStack()
        }
    }

    private fun showStoredSettings() {
        bind.sendReceiptAutomaticallySwitchViewSettings.setChecked(viewModel.shouldSendReceiptsAutomatically())
        bind.sendReceiptMonthlySwitchViewSettings.setChecked(viewModel.shouldSendMonthlyOverviewOfReceipts())
        bind.switchActivateGoogleAnalyticsSettings.setChecked(viewModel.userIsAnalyticsTracking())
        bind.switchActivateNewsLetterSettings.setChecked(viewModel.userMyPagesWantsNewsAndOffers())
    }

    private fun setListeners() {
        bind.sendReceiptAutomaticallySwitchViewSettings.setOnCheckedChangeListener { checked ->
            bind.sendReceiptAutomaticallySwitchViewSettings.setChecked(checked)
            // All three profile switches are read and sent together, not just the one that
            // changed.
            updateProfile()
        }
        bind.sendReceiptMonthlySwitchViewSettings.setOnCheckedChangeListener { checked ->
            bind.sendReceiptMonthlySwitchViewSettings.setChecked(checked)
            updateProfile()
        }
        bind.switchActivateNewsLetterSettings.setOnCheckedChangeListener { checked ->
            bind.switchActivateNewsLetterSettings.setChecked(checked)
            LogHandler.logGAEvent(GAEvent.ToggleNewsAndOffers)
            updateProfile()
        }
        bind.switchActivateGoogleAnalyticsSettings.setOnCheckedChangeListener { checked ->
            bind.switchActivateGoogleAnalyticsSettings.setChecked(checked)
            // Analytics tracking is kept only in preferences; no save is sent, so a failure cannot
            // revert this switch.
            PrefUtil.analyticsTracking = checked
        }
    }

    private fun setSwitchesClickable(clickable: Boolean) {
        // The flow may emit after the view is gone; a null binding is then skipped.
        binding?.run {
            sendReceiptAutomaticallySwitchViewSettings.isClickable = clickable
            sendReceiptMonthlySwitchViewSettings.isClickable = clickable
            // The analytics switch is left out because it saves nothing on the server.
            switchActivateNewsLetterSettings.isClickable = clickable
        }
    }

    /**
     * Sends the three profile switches as they stand now; a failed save puts the switches back to
     * the stored values.
     */
    private fun updateProfile() {
        // The values are read before the coroutine starts, so the request carries the switch
        // states at the moment of the tap.
        val autoReceipt = bind.sendReceiptAutomaticallySwitchViewSettings.isChecked()
        val monthlyOverview = bind.sendReceiptMonthlySwitchViewSettings.isChecked()
        val newsAndOffers = bind.switchActivateNewsLetterSettings.isChecked()

        launchWithStarted {
            // Extended storage is not shown on this screen; its current value is sent back
            // unchanged.
            viewModel.updateUserProfile(
                autoReceipt,
                monthlyOverview,
                viewModel.isExtendedStorageActive(),
                newsAndOffers
            ).onFailure { error ->
                Timber.e(error, "updateUserProfile failed")
                // If the view was destroyed before the save failed, there are no switches left to
                // restore.
                if (binding == null) return@onFailure
                showStoredSettings()
                // A save refused by the short block has not been sent; it gets no dialog.
                if (error !is VerificationHandler.VerificationError) {
                    showErrorCheckInternet(
                        getString(R.string.alert_update_profile_error_title),
                        getString(R.string.alert_error_message)
                    )
                }
            }
        }
    }
}
