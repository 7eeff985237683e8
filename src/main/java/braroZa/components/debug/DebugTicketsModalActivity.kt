/*
 * Shows a debug bottom sheet for one ticket and returns the chosen action to the activity that
 * started it. onCreate wires up the sheet and reads the ticket id from the launching intent, and
 * onResume expands the sheet after a short delay. Back, the shadow and Cancel only collapse the
 * sheet; its state callback then ends the activity without a result. The four action buttons each
 * set RESULT_OK with an option code and the ticket id, then finish at once.
 */
package braroZa.components.debug

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import braroZa.common.SuperActivity
import braroZa.utils.GUIUtils
import braroZa.utils.extensions.overrideTransition
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.ActivityModalDebugTicketsBinding

class DebugTicketsModalActivity : SuperActivity() {

    private val delayMillis : Long = 100L

    private lateinit var binding: ActivityModalDebugTicketsBinding

    private var bottomSheetView: View? = null
    private var shadowView: View? = null
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    /**
     * Stays empty when the launching intent has no ticket id extra, and is sent back as it is in
     * every result.
     */
    var ticketId : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityModalDebugTicketsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN)

        // Back does not finish directly: it collapses the sheet and the collapse callback
        // finishes. If the sheet is not expanded yet, back does nothing.
        this.registerOnBackEventHandler { collapseSheet() }

        setupViews()

        // Read after setupViews, which is fine because the id is only used when an action button
        // is clicked.
        ticketId = intent.getStringExtra("intent_extra_ticket_id") ?: ""
    }

    override fun finish() {
        super.finish()
        // Runs on every exit path, both from the action buttons and from the collapse callback.
        overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE)
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so coming back to this activity expands the sheet again.
        GUIUtils.delayBlock(delayMillis) {
            expandSheet()
        }
    }

    private fun expandSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun collapseSheet() {
        // Only an expanded sheet is collapsed. In any other state, such as during the delay before
        // the first expand, the call does nothing.
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Finishes without calling setResult, so the caller gets the platform's default cancelled
     * result and no option code.
     */
    private fun onSheetHidden() {
        shadowView?.visibility = View.GONE
        finish()
    }

    private fun setupViews() {
        bottomSheetView = findViewById(R.id.linear_bottom)
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView ?: View(this))

        shadowView = findViewById(R.id.shadow)

        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Reaching either hidden or collapsed ends the activity, so collapsing acts as
                // dismissing.
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN,
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        onSheetHidden()
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The offset grows towards 1 as the sheet expands, so the shadow fades with it; a
                // sheet halfway up gives alpha 0.5.
                shadowView?.alpha = slideOffset
                shadowView?.visibility = View.VISIBLE
            }
        })

        shadowView?.setOnClickListener { onShadowClick(it) }
        bottomSheetView?.findViewById<MaterialButton>(R.id.cancelButton)?.setOnClickListener { collapseSheet() }
        bottomSheetView?.findViewById<Button>(R.id.cancelButton)?.setOnClickListener { onCancelClick(it) }
        bottomSheetView?.findViewById<Button>(R.id.validateButton)?.setOnClickListener { onValidateClick(it) }
        bottomSheetView?.findViewById<Button>(R.id.validateRemoveButton)?.setOnClickListener {
            onValidateRemoveClick(it)
        }
        bottomSheetView?.findViewById<Button>(R.id.offlineValidateButton)?.setOnClickListener {
            onOfflineValidateClick(
                it
            )
        }
        bottomSheetView?.findViewById<Button>(R.id.reOpenButton)?.setOnClickListener { onReOpenClick(it) }
    }

    private fun onShadowClick(view: View) {
        collapseSheet()
    }

    private fun onCancelClick(view: View) {
        collapseSheet()
    }

    // Option codes returned to the caller: 0 validate, 1 validate and remove, 2 offline validate, 3 reopen
    private fun onValidateClick(view: View){
        // Finishes straight away without collapsing the sheet, so onSheetHidden does not run on
        // this path or on the other three action paths.
        val intent = Intent()
        intent.putExtra(
            "intent_extra_debug_modal_option",
            0
        )
        intent.putExtra("intent_extra_ticket_id", ticketId)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun onValidateRemoveClick(view: View){
        val intent = Intent()
        intent.putExtra(
            "intent_extra_debug_modal_option",
            1
        )
        intent.putExtra("intent_extra_ticket_id", ticketId)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun onOfflineValidateClick(view: View){
        val intent = Intent()
        intent.putExtra(
            "intent_extra_debug_modal_option",
            2
        )
        intent.putExtra("intent_extra_ticket_id", ticketId)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun onReOpenClick(view: View){
        val intent = Intent()
        intent.putExtra(
            "intent_extra_debug_modal_option",
            3
        )
        intent.putExtra("intent_extra_ticket_id", ticketId)
        setResult(RESULT_OK, intent)
        finish()
    }
}
