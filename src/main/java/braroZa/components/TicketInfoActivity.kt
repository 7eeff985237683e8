/*
 * Shows a ticket type's header and description, taken from intent string extras, in a bottom sheet
 * that slides up over a shadow view. onCreate wires back handling, the sheet and a toolbar close
 * button, and onResume expands the sheet after a short delay. Back, the close button and taps on
 * the shadow all go through collapseSheet. The sheet callback then turns the collapsed or hidden
 * state into finish(), so the activity closes only after the sheet has slid down. While the sheet
 * moves, it and the shadow fade with the slide offset.
 */
package braroZa.components

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import io.reactivex.rxjava3.disposables.CompositeDisposable
import braroZa.common.DoNotSyncActivity
import braroZa.components.views.CustomFontTextView
import braroZa.utils.GUIUtils
import braroZa.utils.extensions.init
import braroZa.utils.extensions.overrideTransition
import braroZa.utils.extensions.setToolbarAlignment
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.ActivityTicketInfoBinding

class TicketInfoActivity : DoNotSyncActivity() {

    /**
     * Behavior of the linear_bottom view. It is null until setupBottomSheet runs, so the null-safe
     * calls in expandSheet and collapseSheet do nothing before then.
     */
    private var bottomSheet: BottomSheetBehavior<View>? = null
    private var linearBottom: View? = null
    private var toolbar: Toolbar? = null
    lateinit var binding: ActivityTicketInfoBinding
    private val disposables = CompositeDisposable()
    private var shadowView: View? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTicketInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Opening transition
        overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN)
        // Back is routed into collapseSheet rather than finishing directly, so closing goes
        // through the sheet's slide and its state callback.
        registerOnBackEventHandler { collapseSheet() }
        setupBottomSheet()
        setupToolbar()

        val ticketHeader = intent.getStringExtra("ticket_type_header")
        val ticketDescription =intent.getStringExtra("ticket_type_description")
        // The !! crashes here if the layout lacks these ids; a missing extra passes null as the
        // text.
        findViewById<CustomFontTextView>(R.id.ticket_header)!!.text = ticketHeader
        findViewById<CustomFontTextView>(R.id.ticket_description)!!.text = ticketDescription
    }
    /**
     * Turns system bar insets into left, right and bottom margins, e.g. a 48 px navigation bar
     * gives bottomMargin 48. Returning CONSUMED stops the insets from being dispatched further
     * down the view tree.
     */
    private fun applySystemBarInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = systemBarInsets.left
        layoutParams.rightMargin = systemBarInsets.right
        layoutParams.bottomMargin = systemBarInsets.bottom
        v.layoutParams = layoutParams
        return WindowInsetsCompat.CONSUMED
    }
    override fun onResume() {
        super.onResume()
        // The sheet is expanded 100 ms after resume rather than at once; expanding drives onSlide,
        // which makes the sheet and shadow visible.
        GUIUtils.delayBlock(100) {
            expandSheet()
        }
    }

    private fun collapseSheet() {
        // Only an expanded sheet is collapsed, so a back press or tap during the start-up delay or
        // mid-slide does nothing.
        if (bottomSheet?.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    private fun expandSheet() {
        bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun hideAndFinish() {
        shadowView?.visibility = View.GONE
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    private fun setupBottomSheet() {
        // Insets are applied only on Android 15 (API 35) and later, where apps targeting that
        // level draw edge to edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.ticket_description)!!) { v, windowInsets ->
                applySystemBarInsets(v, windowInsets)
            }
        }

        linearBottom = findViewById(R.id.linear_bottom)
        bottomSheet = BottomSheetBehavior.from(linearBottom ?: View(this))

        shadowView = findViewById(R.id.shadow)

        bottomSheet?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Collapsed counts as closed: collapseSheet moves the sheet to STATE_COLLAPSED,
                // and this is where that becomes finish().
                if (newState == BottomSheetBehavior.STATE_HIDDEN ||
                    newState == BottomSheetBehavior.STATE_COLLAPSED
                ) {
                    hideAndFinish()
                }
            }

            // slideOffset runs from 0 at the collapsed position to 1 when expanded. The shadow
            // alpha follows it linearly, so 0.5 gives a half-faded shadow, while the sheet's alpha
            // goes through the easing curve.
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


    private fun setupToolbar() {

        toolbar = findViewById(R.id.toolbar)
        toolbar?.init(getString(R.string.select_tickets_description))
        toolbar?.setToolbarAlignment()
        findViewById<MaterialButton>(R.id.toolbar_button_end)?.let { toolbarButton ->
            toolbarButton.visibility = View.VISIBLE
            toolbarButton.text = toolbarButton.context?.getString(R.string.generic_close).orEmpty()
            toolbarButton.setTextAppearance(R.style.Old_SubHeadline1)
            toolbarButton.setOnClickListener {
                collapseSheet()
            }
        }
    }
    /**
     * The closing transition is set after super.finish(), pairing with the opening transition set
     * in onCreate.
     */
    override fun finish() {
        super.finish()
        // Closing transition
        overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE)
    }
}
