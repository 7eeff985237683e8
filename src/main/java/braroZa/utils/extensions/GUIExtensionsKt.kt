/*
 * Extension functions that adjust Android views for screens: replacing a RecyclerView list without
 * animation, text size and typeface, margins and on-screen positions, visibility, TalkBack node
 * info, the app's toolbar layout, activity transitions and station icons. Each accessibility
 * helper replaces the view's whole accessibilityDelegate, so if two are called on one view, only
 * the last one applies. The toolbar helpers expect views with the ids back_button, back_image and
 * text_view_toolbar_title, and throw if any is missing. setHeaderTitle, and therefore init, marks
 * the title as an accessibility heading.
 */
package braroZa.utils.extensions

import android.app.Activity
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AnimRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import braroZa.App
import braroZa.components.adapters.RealTimeListAdapter
import braroZa.components.views.CustomFontTextView
import braroZa.components.views.JalderexMenuButtonTextView
import braroZa.components.views.JalderexMenuEditTextView
import braroZa.entities.JourneyModel
import braroZa.room.entity.Station
import braroZa.utils.GUIUtils
import no.jalderex.jalderex.R

/**
 * The animator is removed, the adapter is cleared and then given the new rows, and the default
 * animator comes back only after that commit. The adapter must be a RealTimeListAdapter, or the
 * cast throws.
 */
fun RecyclerView.submitListWithoutAnimation(list: List<JourneyModel>) {
    // A new list instance, so later edits to the caller's list do not reach the adapter.
    val listCopy = list.toMutableList()

    // Without this, clearing and refilling would animate every row out and back in.
    itemAnimator = null

    (adapter as RealTimeListAdapter).submitList(null)

    (adapter as RealTimeListAdapter).submitList(listCopy) {
        // Posting delays the animator until after the layout pass for the new rows, so those rows
        // still appear without animation.
        postDefaultItemAnimator()
    }
}

fun RecyclerView.setDefaultItemAnimator() {
    itemAnimator = DefaultItemAnimator()
}

fun RecyclerView.postDefaultItemAnimator() {
    post { setDefaultItemAnimator() }
}

/**
 * Animates from the current alpha over 200 ms. Visibility is unchanged, so a toolbar faded to 0
 * still takes its space.
 */
fun Toolbar.fade(alpha: Float) = animate().alpha(alpha).setDuration(200).start()

fun TextView.strikeThrough() {
    // The OR keeps the other paint flags, and repeating the call changes nothing.
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}

fun TextView.changeTextSettings(textSize: Float, typeFace: Typeface?) {
    // The size is in sp, so it follows the user's font-scale setting.
    this.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    this.setTypeface(typeFace)
}

fun TextView.changeTextSettingsDependingOnLang(
    englishTextSize: Float, norwegianTextSize: Float, englishTypeFace: Typeface?, norwegianTypeFace: Typeface?
) {
    // Only the language code "nb" takes the Norwegian values. Every other code, including "no" and
    // "nn", takes the English ones.
    val language = Locale.getDefault().language
    if (language == "nb") {
        changeTextSettings(norwegianTextSize, norwegianTypeFace)
    } else {
        changeTextSettings(englishTextSize, englishTypeFace)
    }
}

/**
 * Does nothing unless the layoutParams are MarginLayoutParams. Values are pixels, and left and
 * right are absolute, not start and end.
 */
fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        setMargins(left, top, right, bottom)
        // Reassigning the params makes the view request a layout, so the new margins take effect.
        layoutParams = this
    }
}

/**
 * Only non-null arguments change a margin. Start and end are relative, so in right-to-left layouts
 * start is the right margin.
 */
fun View.setSpecificMargins(
    start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null
) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        start?.let {
            marginStart = it
        }
        top?.let {
            topMargin = it
        }
        end?.let {
            marginEnd = it
        }
        bottom?.let {
            bottomMargin = it
        }
    }?.let { params -> layoutParams = params }
}

fun View.getLocationOnScreenY(): Int {
    val locationOnScreen = IntArray(2)
    getLocationOnScreen(locationOnScreen)
    // Index 1 of the x,y pair is the top edge in screen coordinates, which includes the status
    // bar.
    return locationOnScreen[1]
}

fun View.getYPositions(): IntArray {
    val locationOnScreen = IntArray(2)
    getLocationOnScreen(locationOnScreen)

    val yTop = locationOnScreen[1]
    // Bottom is the top plus the current height; for example, a top of 300 and a height of 48 give
    // [300, 348]. Before layout the height is 0, so both values are equal.
    val yBottom = yTop + height
    return intArrayOf(yTop, yBottom)
}

fun View.visible(visible: Boolean) {
    // False gives GONE, not INVISIBLE, so the view gives up its layout space.
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Adds a click action whose label TalkBack uses in its click hint.
 */
fun View.setAccessibilityClickAction(actionTalkBack: String) {
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View, info: AccessibilityNodeInfo
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.addAction(
                AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, actionTalkBack)
            )
        }
    }
}

fun View.removeAccessibilityClickAction() {
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // With the action removed and isClickable false, TalkBack offers no click. Touch
            // clicks are unaffected.
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
            info.isClickable = false
        }
    }
}

fun View.setAccessibilityEditTextDisableAction(valueText: String) {
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View, info: AccessibilityNodeInfo
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // The spoken text is always valueText, whatever the field holds, and the long-press
            // action is removed.
            info.text = valueText
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK)
            info.isLongClickable = false
        }
    }
}

/**
 * TalkBack reads emptyText while the field is empty, else valueText followed by what was typed.
 */
fun View.setAccessibilityEditTextAction(emptyText: String, valueText: String, field: JalderexMenuEditTextView) {
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // The field is read each time the node info is built, so the text follows edits.
            // valueText is joined to the typed text with no space, so any separator must be part
            // of valueText.
            info.text = if (field.length() == 0) emptyText else valueText + field.getText()
        }
    }
}

/**
 * Like setAccessibilityEditTextAction for a button-like field, with actionTalkBack as its click
 * action.
 */
fun View.setAccessibilityTextViewAction(emptyText: String, valueText: String, field: JalderexMenuButtonTextView, actionTalkBack: String) {
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Same joining rule as above, and the button's click action is labelled
            // actionTalkBack.
            info.text = if (field.text.isEmpty()) emptyText else valueText + field.text
            info.addAction(AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, actionTalkBack))
        }
    }
}

fun View.setAccessibilityHeader() {
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // isHeading exists only from API 28, so older versions get no heading flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.isHeading = true
        }
    }
}

/**
 * Resets the toolbar to visible and opaque with a title and a hidden back button. To show a back
 * arrow or cross, call showToolbarBackArrow or showToolbarCancelCross after this. The colour is
 * resolved against App.context, not the toolbar's own context.
 */
fun Toolbar.init(
    title: String, backgroundColorId: Int = R.color.color_transparent, elevationFloat: Float = 0f
) {
    this.setHeaderTitle(title)
    setBackgroundColor(ContextCompat.getColor(App.context, backgroundColorId))
    setElevation(elevationFloat)
    // The !! throws if the layout has no back_button.
    this.findViewById<View>(R.id.back_button)!!.visibility = View.GONE
    this.visibility = View.VISIBLE
    // Undoes an earlier fade to 0.
    this.alpha = 1f
}

fun Toolbar.setHeaderTitle(title: String) {
    findViewById<CustomFontTextView>(R.id.text_view_toolbar_title)!!.apply {
        this.text = title
        setAccessibilityHeader()
    }
}

fun Toolbar.setToolbarAlignment() {
    findViewById<CustomFontTextView>(R.id.text_view_toolbar_title)!!.apply {
        // Both alignment helpers clear the title margins. CENTER also centres the title
        // horizontally, while CENTER_VERTICAL below leaves it at the start.
        GUIUtils.setMargins(this, 0, 0, 0, 0)
        gravity = Gravity.CENTER
    }
}

fun Toolbar.setToolbarAlignmentStart() {
    findViewById<CustomFontTextView>(R.id.text_view_toolbar_title)!!.apply {
        GUIUtils.setMargins(this, 0, 0, 0, 0)
        gravity = Gravity.CENTER_VERTICAL
    }
}

fun Toolbar.setBackButtonImage(resId: Int) {
    // A resId of 0 hides the button and removes it from accessibility. The image is set to resId
    // in both cases.
    if (resId == 0) {
        findViewById<View>(R.id.back_button)!!.apply {
            visibility = View.GONE
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    } else {
        findViewById<View>(R.id.back_button)!!.apply {
            visibility = View.VISIBLE
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }

    findViewById<ImageView>(R.id.back_image)!!.apply {
        setImageResource(resId)
    }
}

fun Toolbar.showToolbarBackArrow() {
    setBackButtonImage(R.drawable.ic_back)
}

fun Toolbar.showToolbarCancelCross() {
    setBackButtonImage(R.drawable.ic_close)
}

fun TextView.setOffsetButtonText(hours: Int, minutes: Int, resId: Int) {
    // The pair holds display text first and spoken text second. The string resource must take one
    // format argument.
    val offsetText = GUIUtils.getOffsetTextLanguageFormat(hours, minutes)

    this.text = App.context.getString(resId, offsetText.first)
    this.contentDescription = App.context.getString(resId, offsetText.second)
}

fun Activity.overrideTransition(
    overrideType: Int = Activity.OVERRIDE_TRANSITION_OPEN,
    @AnimRes enterAnim: Int = 0,
    @AnimRes exitAnim: Int = 0
) {
    // On API 34 and later, overrideType chooses the open or close transition. The older call has
    // no such parameter, so it ignores overrideType.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        overrideActivityTransition(overrideType, enterAnim, exitAnim)
    } else {
        overridePendingTransition(enterAnim, exitAnim)
    }
}

fun Station.checkShowStationIcon(
    fromButtonIcon: ImageView?,
    toButtonIcon: ImageView?,
    fromStation: Boolean
) {
    // fromStation alone decides which icon is changed, and the other icon is left as it was. Any
    // identifier other than these two hides the icon and clears its background.
    if (stationIdentifier == "GAR") {
        if (fromStation) {
            fromButtonIcon?.visibility = View.VISIBLE
            fromButtonIcon?.setBackgroundResource(R.drawable.fai_plane_departure)
        } else {
            toButtonIcon?.visibility = View.VISIBLE
            toButtonIcon?.setBackgroundResource(R.drawable.fai_plane_departure)
        }
    } else if (stationIdentifier == "OSL") {
        if (fromStation) {
            fromButtonIcon?.visibility = View.VISIBLE
            fromButtonIcon?.setBackgroundResource(R.drawable.fai_city)
        } else {
            toButtonIcon?.visibility = View.VISIBLE
            toButtonIcon?.setBackgroundResource(R.drawable.fai_city)
        }
    } else {
        if (fromStation) {
            fromButtonIcon?.visibility = View.GONE
            fromButtonIcon?.setBackgroundResource(0)
        } else {
            toButtonIcon?.visibility = View.GONE
            toButtonIcon?.setBackgroundResource(0)
        }
    }
}

fun View.wrapContentWidth() {
    // If layoutParams is null, the width stays as it was, but a layout is still requested.
    layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
    requestLayout()
}
