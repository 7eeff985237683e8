package braroZa.components

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import braroZa.App
import braroZa.common.ActivityConstants
import braroZa.common.DoNotSyncActivity
import braroZa.common.NavigationManager
import braroZa.room.dateBase.AppDatabase
import braroZa.room.repository.UserRepository
import braroZa.utils.GUIUtils
import braroZa.utils.StorageModel
import braroZa.utils.databaseQuery
import braroZa.utils.extensions.overrideTransition
import braroZa.utils.resources.PaymentMethod
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.ActivityModalActiveConsentBinding
import no.jalderex.jalderex.databinding.BottomSheetActiveConsentBinding
import no.jalderex.jalderex.uilib.compose.views.ActiveConsentModalView

/**
 * Terms of use consent, shown in a bottom sheet before registration (request code 12). Accepting
 * stores the consent, continues to profile setup with the extras it was given and returns
 * RESULT_OK; cancelling, back or a tap on the shadow returns RESULT_CANCELED.
 */
class ActiveConsentModalActivity : DoNotSyncActivity() {

    private lateinit var binding: ActivityModalActiveConsentBinding
    private var sheetBinding: BottomSheetActiveConsentBinding? = null
    private var bottomSheet: BottomSheetBehavior<View>? = null
    private var shadowView: View? = null

    /**
     * The payment method's name, as NavigationManager puts it; absent on most routes.
     */
    private val paymentMethod: String?
        get() = intent.getStringExtra(ActivityConstants.INTENT_EXTRA_PROFILE_SETUP_PAYMENT_METHOD)

    private val showAddCard: Boolean
        get() = intent.getBooleanExtra(ActivityConstants.INTENT_EXTRA_SHOW_ADD_CREDIT_CARD, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityModalActiveConsentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Opening transition
        overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN)
        // Back collapses the sheet; the sheet callback finishes once it has settled.
        registerOnBackEventHandler { collapseSheet() }

        // Until a choice is made the result is a cancel.
        setResult(Activity.RESULT_CANCELED)
        setupBottomSheet()
        setupComposeView()
    }

    override fun onResume() {
        super.onResume()
        GUIUtils.delayBlock(100) {
            expandSheet()
        }
    }

    private fun setupComposeView() {
        val composeView = sheetBinding?.composeView ?: return
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            ActiveConsentModalView(
                onCancelClicked = { onCancelClicked() },
                onReadMoreClicked = { onReadMoreClicked() },
                onAcceptClicked = { onAcceptClicked() },
                showVippsRow = paymentMethod == PaymentMethod.Vipps.toString()
            )
        }
    }

    private fun setupBottomSheet() {
        val linearBottom = findViewById<View>(R.id.linear_bottom)
        sheetBinding = linearBottom?.let { BottomSheetActiveConsentBinding.bind(it) }
        bottomSheet = BottomSheetBehavior.from(linearBottom ?: View(this))
        shadowView = binding.shadow

        bottomSheet?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Collapsed is treated like hidden, so the sheet never rests collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN ||
                    newState == BottomSheetBehavior.STATE_COLLAPSED
                ) {
                    hideAndFinish()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                linearBottom?.alpha = GUIUtils.easeInOutCubic.transform(slideOffset)
                linearBottom?.visibility = View.VISIBLE
                shadowView?.alpha = slideOffset
                shadowView?.visibility = View.VISIBLE
            }
        })

        shadowView?.setOnClickListener {
            collapseSheet()
        }
    }

    private fun onCancelClicked() {
        setResult(Activity.RESULT_CANCELED)
        collapseSheet()
    }

    private fun onReadMoreClicked() {
        NavigationManager.showTermsAndConditionsMenu(this, ActivityConstants.TRANSITION_SLIDE_IN_FROM_RIGHT)
    }

    private fun onAcceptClicked() {
        saveTermsOfUseAccepted()
        setResult(Activity.RESULT_OK)
        // The registration goes on to profile setup with the same payment method and add-card
        // choice the consent was opened with.
        NavigationManager.startProfileSetupActivity(this, paymentMethod, showAddCard)
        finish()
    }

    /**
     * The consent is kept on the stored user, in memory at once and in the database off the main
     * thread.
     */
    private fun saveTermsOfUseAccepted() {
        val user = StorageModel.getInstance().getUser()
        user.hasUserAcceptedTermsOfUse = true
        StorageModel.getInstance().saveUser(user)
        databaseQuery {
            UserRepository(AppDatabase.getDatabase(App.context).userDao()).insert(user)
        }
    }

    private fun collapseSheet() {
        if (bottomSheet?.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            hideAndFinish()
        }
    }

    private fun expandSheet() {
        bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun hideAndFinish() {
        shadowView?.visibility = View.GONE
        if (!isFinishing) finish()
    }

    override fun finish() {
        super.finish()
        // Closing transition
        overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE)
    }
}
