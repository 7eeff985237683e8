/*
 * Shows a yes/no prompt that, on yes, asks the register service to set the beta flag to true and
 * closes when the request succeeds. A failed request shows an alert whose button cancels the
 * activity with RESULT_CANCELED. The dialog is marked as shown in preferences as soon as it is
 * created, before the user makes any choice. The no button, back and a successful update all close
 * through finish(), which also disposes any pending request and plays the fade-out transition.
 */
package braroZa.components

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import io.reactivex.rxjava3.disposables.Disposable
import braroZa.common.DoNotSyncActivity
import braroZa.components.views.CustomFontButton
import braroZa.factories.ServiceFactory
import braroZa.network.ServiceError
import braroZa.utils.FLAlertDialog
import braroZa.utils.PrefUtil
import braroZa.utils.StorageModel
import braroZa.utils.extensions.overflowViewListener
import braroZa.utils.extensions.overrideTransition
import braroZa.utils.extensions.setMargins
import braroZa.utils.extensions.setSafeOnClickListener
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.DialogBetaFlagBinding

class BetaFlagDialogActivity : DoNotSyncActivity() {
    lateinit var binding: DialogBetaFlagBinding

    /**
     * Held so finish() can dispose a beta-flag request that is still pending when the screen
     * closes.
     */
    private var updateSubscription: Disposable? = null

    private var yesButton: CustomFontButton? = null
    private var noButton: CustomFontButton? = null
    private var buttonsLayout: ConstraintLayout? = null

    private fun dismiss() {
        finish()
    }

    /**
     * The alert's button handler ends through cancelAndFinish, so a failed update reports
     * RESULT_CANCELED to the caller.
     */
    private fun showErrorDialog(title: String?, message: String?) {
        FLAlertDialog.buildAlertDialog(
            this,
            title,
            message,
            DialogInterface.OnClickListener { _, _ -> cancelAndFinish() }
        )
    }

    private fun finishActivity() {
        finish()
    }

    /**
     * Success closes without setting a result. A ServiceError supplies its own title and message,
     * and any other throwable falls back to the generic communication-error strings.
     */
    fun submitBetaFlag() {
        updateSubscription = ServiceFactory.getInstance().registerService.updateBetaFlag(true)
            .subscribe(
                { finishActivity() },
                {
                    if (it is ServiceError) {
                        showErrorDialog(it.title, it.message)
                    } else {
                        showErrorDialog(getString(R.string.alert_communication_error_title), getString(R.string.generic_error))
                    }
                }
            )
    }

    fun cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun setupOverflowListeners() {
        if (StorageModel.getInstance().getFontBiggerThanDefault()) {
            // Put the buttons on separate rows when their text overflows
            yesButton?.let {
                it.overflowViewListener {
                    val flow = findViewById<Flow>(R.id.flow)
                    // Wrapping at one element per row stacks the buttons vertically, and the
                    // buttons layout's margins are zeroed at the same time. Overflow in either
                    // button triggers the same change.
                    flow?.setMaxElementsWrap(1)
                    buttonsLayout?.setMargins(0, 0, 0, 0)
                }
            }
            noButton?.let {
                it.overflowViewListener {
                    val flow = findViewById<Flow>(R.id.flow)
                    flow?.setMaxElementsWrap(1)
                    buttonsLayout?.setMargins(0, 0, 0, 0)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogBetaFlagBinding.inflate(layoutInflater)
        setContentView(binding.root)
        overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_bottom, R.anim.stay_from)

        // Set as soon as the screen is created, so the dialog counts as shown even if the user
        // leaves without choosing.
        PrefUtil.setShownBetaFlagDialog(true)

        // Back closes without a result, the same way the no button does.
        registerOnBackEventHandler { dismiss() }

        yesButton = findViewById(R.id.yesButton)
        noButton = findViewById(R.id.noButton)
        buttonsLayout = findViewById(R.id.buttonsLayout)

        // Must run after the button fields are looked up, because the listeners are attached
        // through those nullable fields and would be skipped while they are still null.
        setupOverflowListeners()

        findViewById<View>(R.id.noButton)!!.setSafeOnClickListener {
            finish()
        }

        findViewById<View>(R.id.yesButton)!!.setSafeOnClickListener {
            submitBetaFlag()
        }
    }

    override fun finish() {
        super.finish()

        // This runs after super.finish() on every close path, including the success callback,
        // where disposing the already completed subscription has no effect.
        updateSubscription?.dispose()
        overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE, android.R.anim.fade_in, R.anim.fade_out_faster)
    }
}
