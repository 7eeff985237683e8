/*
 * Shows the user's stored email in bold inside a confirmation message, with a button that opens
 * EmailConfirmationOptionsActivity. The result from that screen decides whether to send a new
 * email, log out, or just close. While resumed, the activity subscribes to the view model's
 * emailConfirmed stream and closes when it emits true; subscriptions are cleared on pause and made
 * again on resume. The toolbar button, the empty area and the options results close through
 * finishWithResult, and back does too via dismissModal. finishWithResult sets RESULT_OK only when
 * the screen was launched with isFromEditProfile.
 */
package braroZa.components

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Locale
import braroZa.common.DoNotSyncActivity
import braroZa.components.views.CustomFontButton
import braroZa.components.views.CustomFontTextView
import braroZa.fragments.BaseProfileFragment
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.utils.StorageModel
import braroZa.utils.extensions.overrideTransition
import braroZa.viewmodels.EmailConfirmationViewModel
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.DialogResendEmailConfirmationBinding

class EmailConfirmationModalActivity : DoNotSyncActivity() {
    lateinit var binding: DialogResendEmailConfirmationBinding

    private var viewModel: EmailConfirmationViewModel? = null
    /**
     * Read from the isFromEditProfile extra; it decides whether finishWithResult reports
     * RESULT_OK.
     */
    private var fromEditProfile = false
    /**
     * Cleared rather than disposed in onPause, so the same container can take new subscriptions
     * when onResume observes again.
     */
    private val disposables = CompositeDisposable()
    private var showSendButton = true

    private fun dismissModal() {
        finishWithResult()
    }

    /**
     * A false value keeps the modal open; only true closes it, and no result is set.
     */
    private fun onEmailConfirmed(isConfirmed: Boolean) {
        if (isConfirmed) {
            finish()
        }
    }

    private fun sendConfirmationEmail() {
        // Send errors are ignored
        viewModel?.sendEmail()?.subscribe(this::onEmailSent, { })?.let {
            disposables.add(it)
        }
    }

    private fun onEmailSent() {
        print("Email sent")
    }

    private fun observeEmailConfirmed() {
        viewModel?.emailConfirmed?.subscribe(this::onEmailConfirmed)?.let {
            disposables.add(it)
        }
    }

    private fun finishWithResult() {
        // Without the edit-profile flag no result is set, so the caller receives the default
        // RESULT_CANCELED.
        if (fromEditProfile) {
            setResult(Activity.RESULT_OK)
        }

        finish()
    }

    private fun openOptionsActivity() {
        val intent = Intent(this, EmailConfirmationOptionsActivity::class.java)
        resultLauncher.launch(intent)
    }

    private fun showConfirmationMessage() {
        val email = StorageModel.getInstance().user.email
        // The email is passed as a format argument, so it appears inside the text and can be
        // located for bolding.
        val text = getString(R.string.email_confirmation_message_label, email)
        val textView = findViewById<CustomFontTextView>(R.id.textViewDescription)

        val spannableString = SpannableString(text)
        val styleSpan = StyleSpan(Typeface.BOLD)

        // indexOf finds the first occurrence of the email. For example, a 13-character email found
        // at index 20 gets a bold span over characters 20 to 33.
        val index = text.indexOf(email)
        if (Locale.getDefault().language == "nb") {
            spannableString.setSpan(styleSpan, index, (index + email.length), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        } else {
            spannableString.setSpan(styleSpan, index, index + email.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }

        textView!!.text = spannableString
    }

    override fun finish() {
        super.finish()

        overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE, android.R.anim.fade_in, R.anim.fade_out_faster)
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the result API requires. The three extra keys match the ones the options screen sets. An OK
     * result carrying none of them, as from its cancel button, leaves this modal open.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            if (it.data?.hasExtra("email_confirmationm_send_new") == true) {
                sendConfirmationEmail()
            } else if (it.data?.hasExtra("email_confirmation_log_out") == true) {
                // Logging out closes this modal as well, going through finishWithResult.
                viewModel?.logOut()
                finishWithResult()
            } else if (it.data?.hasExtra("email_confirmation_confirmed") == true) {
                finishWithResult()
            }
        }
    }

    @SuppressLint("SetTextI18n")     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogResendEmailConfirmationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_bottom, R.anim.stay_from)

        viewModel = EmailConfirmationViewModel()

        registerOnBackEventHandler { dismissModal() }

        showConfirmationMessage()

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar!!.findViewById<View>(R.id.back_button)!!.setOnClickListener {
            finishWithResult()
        }
        toolbar!!.findViewById<ImageView>(R.id.back_image)!!.setImageResource(R.drawable.ic_close)

        showSendButton = intent.getBooleanExtra("showSendButton", true)
        fromEditProfile = intent.getBooleanExtra("isFromEditProfile", false)

        // A missing origin becomes an empty string, which logs the departures event.
        val callOrigin = intent.getStringExtra("intent_extra_call_origin") ?: ""
        if (callOrigin == BaseProfileFragment.FRAGMENT_NAME) {
            LogHandler.logGAEvent(GAEvent.ProfileCompanyAgrEmailConfirmation)
        } else {
            LogHandler.logGAEvent(GAEvent.DeparturesCompanyAgrEmailConfirmation)
        }

        val resendEmailConfirmationButton = findViewById<CustomFontButton>(R.id.buttonResendEmailConfirmation)
        resendEmailConfirmationButton!!.setOnClickListener {
            openOptionsActivity()
        }

        if (StorageModel.getInstance().getFontBiggerThanDefault()) {
            findViewById<CustomFontTextView>(R.id.textViewDescription)!!.enableAutoSizeText(8, 16)
        }

        findViewById<View>(R.id.empty_view)!!.setOnClickListener {
            dismissModal()
        }

        // Both the frame and the button itself are hidden when the caller passes showSendButton
        // false.
        if (showSendButton.not()) {
            findViewById<FrameLayout>(R.id.frameLayoutResendButton)!!.visibility = View.GONE
            resendEmailConfirmationButton!!.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // Subscribing here pairs with the clear in onPause, so confirmation changes are handled
        // only while the modal is in the foreground.
        observeEmailConfirmed()
    }

    override fun onStop() {
        super.onStop()
        // Called each time the activity stops, not only when it finishes.
        viewModel?.hideEmailConfirmation()
    }
}
