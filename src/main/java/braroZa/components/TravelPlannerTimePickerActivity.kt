/*
 * Shows a date and time picker as a bottom sheet over a dimming shadow and hands the user's choice
 * back to the caller as an activity result. onCreate needs both last-chosen extras, then wires up
 * the sheet, its Compose header and its callback, and onResume expands the sheet after a short
 * wait. Back, a tap on the shadow, the header's cancel and search each collapse the sheet. The
 * sheet's state callback then hides the shadow and finishes. Each result intent is set before
 * collapsing, so it is already in place when finish runs.
 */
package braroZa.components

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.helper.widget.Flow
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import braroZa.common.DoNotSyncActivity
import braroZa.components.views.CustomFontButton
import braroZa.components.views.TimePickerActionSheet
import braroZa.utils.GUIUtils
import braroZa.utils.extensions.overrideTransition
import braroZa.utils.extensions.overflowViewListener
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.TravelPlannerTimePickerModalBinding
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.components.ViewHeader
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.labelAccent
import no.jalderex.jalderex.uilib.compose.theme.large

class TravelPlannerTimePickerActivity : DoNotSyncActivity() {
    private lateinit var binding: TravelPlannerTimePickerModalBinding
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    private var timePickerSheet: TimePickerActionSheet? = null
    private var searchJourneyButton: CustomFontButton? = null
    private var shadowView: View? = null

    /**
     * Wait passed to GUIUtils.delayBlock before the sheet is expanded on each resume.
     */
    private val resumeDelay: Long = 100
    /**
     * Assigned only in onCreate's else branch. When either extra is missing, onCreate finishes and
     * returns first, so setupBottomSheet never reads these uninitialized. An extra whose key is
     * present but whose value is null becomes an empty string.
     */
    private lateinit var lastChosenTime: String
    private lateinit var lastChosenDate: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TravelPlannerTimePickerModalBinding.inflate(layoutInflater)
        setContentView(binding.root)

        overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN)

        // Back goes through collapseBottomSheet, so the activity closes through the sheet's state
        // callback. That call only acts on an expanded sheet, so back does nothing before the
        // delayed expand has happened.
        registerOnBackEventHandler {
            collapseBottomSheet()
        }

        // Both extras must be present. One on its own is not enough.
        if (!(intent.hasExtra("intent_time_picker_last_chosen_time") && intent.hasExtra("intent_time_picker_last_chosen_date"))) {
            finish()
            return
        } else {
            lastChosenTime = intent?.getStringExtra("intent_time_picker_last_chosen_time") ?: ""
            lastChosenDate = intent?.getStringExtra("intent_time_picker_last_chosen_date") ?: ""
        }

        setupBottomSheet()

        val backButton = findViewById<TextView>(R.id.back_button_action)

        if (backButton != null) {
            // Inside apply, findViewById resolves on the sheet view, so it searches only the sheet
            // for its Flow. The Flow is then limited to one element before wrapping.
            backButton.overflowViewListener {
                timePickerSheet?.apply {
                    val flow = findViewById<Flow>(R.id.flow)
                    flow?.setMaxElementsWrap(1)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        GUIUtils.delayBlock(resumeDelay) {
            expandBottomSheet()
        }
    }

    /**
     * The close transition is applied after super.finish so that it covers this exit.
     */
    override fun finish() {
        super.finish()
        overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE)
    }

    /**
     * Only an expanded sheet is collapsed. Reaching the collapsed state then fires onStateChanged,
     * which hides the shadow and finishes.
     */
    private fun collapseBottomSheet() {
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    private fun expandBottomSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun setupBottomSheet() {
        // On API 35 and above, the button layout's left, right and bottom margins follow the
        // system bar insets. The cast assumes the parent gives MarginLayoutParams. Returning
        // CONSUMED keeps the insets from reaching the layout's children.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val buttonLayout = findViewById<View>(R.id.button_layout)!!
            ViewCompat.setOnApplyWindowInsetsListener(buttonLayout) { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.layoutParams = v.layoutParams.apply {
                    this as ViewGroup.MarginLayoutParams
                    leftMargin = insets.left
                    rightMargin = insets.right
                    bottomMargin = insets.bottom
                }
                return@setOnApplyWindowInsetsListener WindowInsetsCompat.CONSUMED
            }
        }

        timePickerSheet = findViewById(R.id.time_picker_bottom)
        timePickerSheet?.apply {
            val view = findViewById<ComposeView>(R.id.composeView)
            view?.apply {
                setContent {
                    renderHeader()
                }
            }
        }
        // The callback is set before initialize, so the sheet already has a listener once it is
        // set up with the last chosen time and date.
        timePickerSheet?.setCallback(timePickerListener)
        timePickerSheet?.initialize(lastChosenTime, lastChosenDate, isFromTravelPlanner = true)
        bottomSheetBehavior = BottomSheetBehavior.from(timePickerSheet ?: View(this))

        shadowView = findViewById(R.id.shadow)
        searchJourneyButton = findViewById(R.id.buttonSearchJourney)

        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset grows toward 1 as the sheet expands. The sheet's alpha follows an
                // ease-out curve while the shadow's alpha tracks the offset directly, so at 0.5
                // the shadow is half opaque.
                timePickerSheet?.alpha = GUIUtils.easeOutExpo.transform(slideOffset)
                timePickerSheet?.visibility = View.VISIBLE
                shadowView?.alpha = slideOffset
                shadowView?.visibility = View.VISIBLE
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Any later move to collapsed or hidden ends the activity. This is the single
                // place where the dismiss paths converge.
                if (newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    hideShadowAndFinish()
                }
            }
        })

        // A tap on the dimmed area outside the sheet dismisses it in the same way as back.
        shadowView?.setOnClickListener { collapseBottomSheet() }
    }

    @Composable
    private fun renderHeader() {
        // Stacks a small rounded drag handle above a ViewHeader. The header shows the title and a
        // cancel label in the accent colour, and its click lambda calls onHeaderBackClicked.
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Drag handle above the header
            Box(
                modifier = Modifier
                    .padding(top = 6.dp, bottom = 8.dp)
                    .width(40.dp)
                    .height(4.dp)
                    .background(
                        color = Color(0x4DEBEBF5), shape = RoundedCornerShape(100.dp),
                    ),
            )

            ViewHeader(
                titleText = UiText.UiStringResource(R.string.select_date_flight_title),
                modifier = Modifier.padding(horizontal = LocalDimensions.large),
                endText = UiText.UiAnnotatedString(
                    value = stringResource(id = R.string.generic_cancel),
                    color = LocalColors.labelAccent
                )
            ) {
                onHeaderBackClicked()
            }
        }
    }

    /**
     * The result code is RESULT_OK here, just as for search. The caller tells the two apart by the
     * value stored under "intent_time_picker_back".
     */
    private fun onHeaderBackClicked() {
        val resultIntent = Intent()
        resultIntent.putExtra("intent_time_picker_back", "intent_time_picker_back_button_clicked")
        setResult(Activity.RESULT_OK, resultIntent)

        collapseBottomSheet()
    }

    private fun hideShadowAndFinish() {
        shadowView?.visibility = View.GONE
        finish()
    }

    private val timePickerListener = object : TimePickerActionSheet.Callback {
        override fun onTimePickerSearchButtonClicked(
            chosenTime: String?,
            chosenDate: String?,
            chosenDepartureDate: Long
        ) {
            // The search result carries the back marker with the search value, the chosen date
            // string and the departure date as a Long. It is set as RESULT_OK before the collapse
            // that leads to finish.
            val resultIntent = Intent()
            resultIntent.putExtra("intent_time_picker_back", "intent_time_picker_search_button_clicked")
            resultIntent.putExtra("intent_time_picker_search_button_date", chosenDate)
            resultIntent.putExtra("intent_time_picker_search_button_departure_Date", chosenDepartureDate)
            setResult(Activity.RESULT_OK, resultIntent)

            collapseBottomSheet()
        }

        override fun onTimePickerBackButtonClicked() {
        }

        override fun onTimePickerSearchNowClicked() {
        }

        override fun changeTimeSearch(isDeparture: Boolean) {
        }

    }
}
