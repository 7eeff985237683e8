/*
 * Expandable list that flattens the host activity's action bar while the list sits at its top and
 * raises it once scrolled. Each scroll change updates the bar, and actionBarFlat records the last
 * state set.
 */
package braroZa.components.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ExpandableListView
import androidx.appcompat.app.AppCompatActivity

class JalderexExpandableListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ExpandableListView(context, attrs) {

    private var actionBarFlat = false
    private var activity: AppCompatActivity? = null

    init {
        clipToPadding = false
        overScrollMode = OVER_SCROLL_NEVER
        // The context must be an AppCompatActivity; any other context makes this cast throw during
        // construction.
        activity = context as AppCompatActivity
    }

    fun raiseActionBarElevation() {
        actionBarFlat = false
        if (activity != null && activity!!.supportActionBar != null) {
            activity!!.supportActionBar?.let {
                it.elevation = 10f
            }
        }
    }

    fun flattenActionBar() {
        actionBarFlat = true
        if (activity != null && activity!!.supportActionBar != null) {
            activity!!.supportActionBar?.let {
                it.elevation = 0f
            }
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        if (childCount > 0) {
            try {
                if (actionBarFlat) {
                    raiseActionBarElevation()
                }

                // The top is reached when the first item is the first visible child and its top
                // edge is not above the list; e.g. top 0 flattens the bar, while top -4 keeps it
                // raised.
                if (firstVisiblePosition == 0) {
                    val firstChildVisible = getChildAt(0)
                    if (firstChildVisible.top >= 0) {
                        flattenActionBar()
                    }
                }
            } catch (e: Exception) {
            }
        }
        super.onScrollChanged(l, t, oldl, oldt)
    }
}
