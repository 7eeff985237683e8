/*
 * Shows a bottom-sheet date picker for choosing a birth date and returns the chosen date to the
 * caller as an Intent extra. onCreate picks a TalkBack or a standard layout, then initViews seeds
 * the picker from the stored user's birth date and links the sheet's state changes to closing the
 * activity. Each onResume expands the sheet after a short delay. Every close path goes through
 * collapseSheet, and the sheet callback then calls hideAndFinish when the sheet reaches collapsed
 * or hidden. OK buttons set RESULT_OK with selectedBirthDate before collapsing.
 */
package braroZa.components

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import java.util.Calendar
import java.util.Date
import kotlin.ranges.coerceIn
import braroZa.common.DoNotSyncActivity
import braroZa.components.views.CustomFontTextView
import braroZa.utils.DateTimeUtil
import braroZa.utils.GUIUtils
import braroZa.utils.StorageModel
import braroZa.utils.extensions.overrideTransition
import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.components.ButtonSize
import no.jalderex.jalderex.uilib.compose.components.MainButtonConfig
import no.jalderex.jalderex.uilib.compose.components.MainButtonVariant
import no.jalderex.jalderex.uilib.compose.components.MainButtonView
import no.jalderex.jalderex.uilib.extensions.setSafeOnClickListener
import timber.log.Timber

class BirthdayPickerModalActivity : DoNotSyncActivity() {

    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var bottomPanel: View? = null
    private var shadowView: View? = null
    private val resumeDelayMillis = 100L //Default delay of 100ms
    /**
     * Starts as the initial picker date and is replaced by onDatePicked; confirmSelection returns
     * whatever value it holds at that moment.
     */
    private var selectedBirthDate: Date? = null

    companion object {
        /**
         * Extra key under which confirmSelection stores the chosen Date; callers read it from the
         * result Intent.
         */
        const val INTENT_BIRTHDAY_SELECTED = "intent_birthday_selected"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the standard layout has its "choose date" text rescaled; the TalkBack layout is
        // used as it is.
        if (isAccessibilityTalkBackEnabled()) {
            setContentView(R.layout.birthday_picker_accessibility_modal)
        } else {
            setContentView(R.layout.birthday_picker_modal)
            scaleChooseDateText()
        }
        overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN)
        // Back does not finish directly: collapseSheet moves the sheet to collapsed, and the sheet
        // callback then finishes.
        registerOnBackEventHandler {
            collapseSheet()
        }
        initViews()
        bindOkButton()
    }

    override fun onResume() {
        super.onResume()
        // Expansion is scheduled on every resume, so the sheet is opened again after the activity
        // returns to the foreground.
        GUIUtils.delayBlock(resumeDelayMillis) { expandFromResume() }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish() so the close transition applies to this exit.
        overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE)
    }

    private fun initViews() {
        // On API 35 and above the root layout gets margins equal to the system bar insets, so its
        // content is not drawn under the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val layout = findViewById<View>(R.id.birthdayLayout)!!
            ViewCompat.setOnApplyWindowInsetsListener(layout) { v, windowInsets ->
                return@setOnApplyWindowInsetsListener applySystemInsets(v, windowInsets)
            }
        }

        bottomPanel = findViewById<View>(R.id.linear_bottom)
        val datePicker = bottomPanel?.findViewById<DatePicker>(R.id.datePicker)
        // The fallback View keeps the call non-null if the layout lacks linear_bottom.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomPanel ?: View(this))
        shadowView = findViewById(R.id.shadow)

        val calendar = Calendar.getInstance()
        val user = StorageModel.getInstance().user
        // A stored birth date is parsed into the calendar; with none, the picker opens 30 years
        // before today, for example on 2030 dates it would show 2000.
        if (!user.birthDate.isNullOrEmpty()) {
            calendar.timeInMillis = DateTimeUtil.getFormattedBirthDate(user.birthDate).time
        } else {
            calendar.add(Calendar.YEAR, -30)
        }

        selectedBirthDate = calendar.time
        datePicker?.init(
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(
                Calendar.DAY_OF_MONTH
            ), ::onDatePicked
        )
        // Blocks future days in the picker UI; onDatePicked also clamps to now.
        datePicker?.maxDate = Date().time

        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The panel fades with an ease-out curve while the shadow follows the raw slide
                // offset linearly.
                bottomPanel?.alpha = GUIUtils.getEaseOutExpo().transform(slideOffset)
                bottomPanel?.visibility = View.VISIBLE
                shadowView?.alpha = slideOffset
                shadowView?.visibility = View.VISIBLE
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Either resting state below expanded counts as dismissal, so reaching it
                    // finishes the activity.
                    BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_COLLAPSED -> {
                        hideAndFinish()
                    }

                    BottomSheetBehavior.STATE_DRAGGING -> {
                        // With TalkBack on, any drag is undone by snapping back to expanded, so
                        // the sheet cannot be swiped away; closing must go through the buttons,
                        // shadow or back.
                        if (isAccessibilityTalkBackEnabled()) {
                            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }
                }
            }
        })

        // The TalkBack layout gets OK and cancel buttons here; in the standard layout only cancel
        // is bound here and OK is set up by bindOkButton.
        if (isAccessibilityTalkBackEnabled()) {
            bottomPanel?.findViewById<MaterialButton>(R.id.cancelButton)?.setSafeOnClickListener(::onAccessibleCancelClicked)
            bottomPanel?.findViewById<MaterialButton>(R.id.okButton)?.setSafeOnClickListener(::onOkClicked)
        } else {
             bottomPanel?.findViewById<CustomFontTextView>(R.id.cancelButton)?.setSafeOnClickListener(::onCancelClicked)
        }
        shadowView?.setSafeOnClickListener(::onShadowClicked)
    }

    private fun applySystemInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = systemBars.left
        layoutParams.rightMargin = systemBars.right
        layoutParams.bottomMargin = systemBars.bottom
        v.layoutParams = layoutParams
        // Consuming the insets stops them from reaching child views, which would otherwise pad
        // themselves again.
        return WindowInsetsCompat.CONSUMED
    }

    private fun onDatePicked(view: DatePicker, year: Int, month: Int, day: Int) {
        val pickedDateCalendar = Calendar.getInstance()
        // Calendar.getInstance() keeps the current time of day, so picking a day sets that date at
        // the present clock time; a result later than now is replaced by now.
        pickedDateCalendar.set(year, month, day)
        selectedBirthDate = if (Calendar.getInstance().before(pickedDateCalendar)) {
            Calendar.getInstance().time
        } else {
            pickedDateCalendar.time
        }
    }

    private fun onShadowClicked(v: View) {
        collapseSheet()
    }

    private fun onCancelClicked(v: View) {
        cancelAndCollapse()
    }

    private fun onAccessibleCancelClicked(v: View) {
        cancelAndCollapse()
    }

    private fun onOkClicked(v: View) {
        confirmSelection()
    }

    private fun expandFromResume() {
        expandSheet()
    }

    private fun expandSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun collapseSheet() {
        // Only acts from expanded; a back press or tap before the delayed expansion finishes does
        // nothing.
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    private fun hideAndFinish() {
        shadowView?.visibility = View.GONE
        finish()
    }

    //bigger devices like tablets and large screens
    private fun scaleChooseDateText() {
        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        val fontScale = resources.configuration.fontScale

        //Base font size based on screen width
        val baseSize = baseTextSize(screenWidth)

        //Adjust font size for font scale
        val adjustedFontSize = (baseSize / (fontScale * 0.8f)).coerceIn(10f, 17f)

        //Apply the adjusted text's properties for date picker box
        val chooseDateText = findViewById<CustomFontTextView>(R.id.choose_date_text) //Choose Date text
        // For a 1080 px wide screen with font scale 1.0, baseSize is 14 and 14 / 0.8 = 17.5 is
        // clamped to 17; at font scale 1.3 it is 14 / 1.04 ≈ 13.5.
        val minWidth = if(screenWidth > 800) 80 else 75
        // minHeight is in raw pixels, not converted through dpToPx, for example 0.6 × 2400 = 1440
        // px.
        val minHeight = (0.6 * screenHeight).toInt() // 60% of screen height
        chooseDateText?.apply {
            this.minWidth = dpToPx(minWidth, this@BirthdayPickerModalActivity) // Adjust width based on available space
            this.minHeight = minHeight // Adjust height proportionally
            textSize = adjustedFontSize
        }
        Timber.tag("BirthdayPickerModal").d("Screen Width: $screenWidth, Screen Height: $screenHeight, Base Size: $baseSize, Font Scale: $fontScale, Scaling Adjustment: ${0.8f}")
    }

    private fun baseTextSize(screenWidth: Int): Float {
        return when {
            // Widths are in pixels, so the thresholds depend on density as well as physical size.
            screenWidth > 1200 -> 16f  //Large phone/tablet
            screenWidth > 800 -> 14f   //Medium phone/tablet
            else -> 12f
        }
    }

    private fun dpToPx(dp: Int, context: Context): Int {
        // Truncates toward zero, for example 75 dp at density 2.75 gives 206.25, which becomes 206
        // px.
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    private fun cancelAndCollapse() {
        // Cancel also reports RESULT_OK, but without the birthday extra, so callers tell the two
        // apart by the missing extra.
        setResult(RESULT_OK)
        collapseSheet()
    }

    private fun confirmSelection() {
        // The Date is stored as a Serializable extra.
        setResult(RESULT_OK, Intent().apply {
            putExtra(INTENT_BIRTHDAY_SELECTED, selectedBirthDate)
        })
        collapseSheet()
    }

    private fun confirmFromButton() {
        confirmSelection()
    }

    /**
     * The safe cast leaves the button unconfigured when the okButton view is not a MainButtonView.
     */
    private fun bindOkButton() {
        (findViewById<View>(R.id.okButton) as? MainButtonView)?.buttonConfig = MainButtonConfig(
            text = getString(R.string.generic_ok),
            variant = MainButtonVariant.PRIMARY,
            buttonSize = ButtonSize.MEDIUM,
            onClick = ::confirmFromButton
        )
    }
}
