/*
 * Offers three choices (cancel, log out, send new), and each one finishes with RESULT_OK. Log out
 * and send new also attach an intent extra naming the choice, which the launching modal acts on.
 * The activity also subscribes to the view model's emailConfirmed stream from onCreate until
 * onDestroy; on true it finishes with the confirmed extra. The loggedOut flag set by the logout
 * button decides which close transition finish() plays.
 */
package braroZa.components

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import io.reactivex.rxjava3.disposables.CompositeDisposable
import braroZa.common.DoNotSyncActivity
import braroZa.components.views.CustomFontButton
import braroZa.utils.extensions.overrideTransition
import braroZa.viewmodels.EmailConfirmationViewModel
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.DialogResendEmailConfirmationChoiceBinding

class EmailConfirmationOptionsActivity : DoNotSyncActivity() {
    lateinit var binding: DialogResendEmailConfirmationChoiceBinding

    private var viewModel: EmailConfirmationViewModel? = null
    /**
     * Read by finish() to choose the default close transition instead of the fade.
     */
    private var loggedOut = false
    private val disposables = CompositeDisposable()

    private fun observeEmailConfirmed() {
        // False values are ignored; true returns email_confirmation_confirmed so the caller closes
        // as well.
        viewModel?.emailConfirmed?.subscribe {
            if (it) {
                val intent = Intent()
                intent.putExtra("email_confirmation_confirmed", true)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }?.let {
            disposables.add(it)
        }
    }

    override fun finish() {
        super.finish()

        if (loggedOut) {
            overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE)
        } else {
            overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE, android.R.anim.fade_in, R.anim.fade_out_faster)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogResendEmailConfirmationChoiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_bottom, R.anim.stay_from)

        viewModel = EmailConfirmationViewModel()

        val buttonCancel = findViewById<CustomFontButton>(R.id.emailConfirmationCancel)
        val buttonLogout = findViewById<CustomFontButton>(R.id.emailConfirmationLogout)
        val buttonSendNew = findViewById<CustomFontButton>(R.id.emailConfirmationSendNew)

        buttonCancel!!.setOnClickListener {
            // Dims the button, then posts an animation back to full opacity as press feedback; the
            // other two buttons use the same pattern.
            buttonCancel!!.alpha = 0.5f

            buttonCancel!!.post {
                buttonCancel!!.animate().alpha(1.0f).start()
            }
            // No extras are attached, so the caller's result handler matches none of its keys and
            // only this screen closes.
            setResult(Activity.RESULT_OK)
            finish()
        }

        buttonLogout!!.setOnClickListener {
            // Must be set before finish(), which reads it to pick the transition.
            loggedOut = true
            buttonLogout!!.alpha = 0.5f

            buttonLogout!!.post {
                buttonLogout!!.animate().alpha(1.0f).start()
            }
            val intent = Intent()
            intent.putExtra("email_confirmation_log_out", true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        buttonSendNew!!.setOnClickListener {
            buttonSendNew!!.alpha = 0.5f

            buttonSendNew!!.post {
                buttonSendNew!!.animate().alpha(1.0f).start()
            }
            val intent = Intent()
            // The key is spelled exactly as the modal's result launcher checks for it.
            intent.putExtra("email_confirmationm_send_new", true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        observeEmailConfirmed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing only here keeps the subscription made in onCreate alive for the activity's
        // whole life, unlike the modal, which clears on pause.
        disposables.clear()
    }
}
