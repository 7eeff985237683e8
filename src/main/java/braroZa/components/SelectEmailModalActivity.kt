/*
 * Shows a modal screen where the user picks one of two emails from SelectEmailViewModel's
 * registration list and saves it. onCreate inflates the binding, logs an analytics event, creates
 * the view model and labels the two radio buttons with the list's first and second entries. Saving
 * registers the checked email with errors ignored, clears the list and closes the screen.
 */
package braroZa.components

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import braroZa.common.DoNotSyncActivity
import braroZa.components.views.CustomFontButton
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.viewmodels.SelectEmailViewModel
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.RegMailActivityBinding

class SelectEmailModalActivity : DoNotSyncActivity() {

    var viewModel: SelectEmailViewModel? = null
    lateinit var binding: RegMailActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RegMailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        LogHandler.logGAEvent(GAEvent.TicketArchiveChooseEmail)

        viewModel = SelectEmailViewModel()

        val vippsEmail = findViewById<RadioButton>(R.id.vipps_mail)!!
        // firstOrNull leaves the button text null when the list is empty, rather than throwing.
        vippsEmail.text = viewModel?.getVippsRegistrationMailList()?.firstOrNull()

        val minSideEmail = findViewById<RadioButton>(R.id.min_side_mail)!!
        // The second entry fills this button, and with fewer than two entries it gets null.
        minSideEmail.text = viewModel?.getVippsRegistrationMailList()?.getOrNull(1)

        findViewById<CustomFontButton>(R.id.saveButton)!!.setOnClickListener {

            val radioGroup: RadioGroup = findViewById(R.id.radio_mail_group)!!
            val radioButtonId = radioGroup.checkedRadioButtonId
            // Requires a checked button: with none checked the id is -1, no view matches and the
            // !! throws.
            val emailSelection: RadioButton = findViewById(radioButtonId)!!

            // Success calls onEmailRegistered, while any failure goes to IgnoreErrorConsumer and
            // leaves no trace here.
            viewModel?.registerToMinSide(emailSelection.text.toString())?.subscribe(
                { onEmailRegistered() },
                IgnoreErrorConsumer.instance
            )

            // Clearing and finishing run right after subscribing, without waiting for the
            // registration result.
            viewModel?.clearVippsRegistrationMailList()
            finish()
        }
    }

    private fun onEmailRegistered() {
    }
}
