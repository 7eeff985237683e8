/*
 * List view that ties the host activity's action bar elevation to scrolling: flat (0) while the
 * list sits at its top, raised (10) otherwise. onScrollChanged drives the switch, and flatToolbar
 * records whether the bar was last flattened.
 */
package braroZa.components.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity

class JalderexListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ListView(context, attrs) {
    var flatToolbar: Boolean = false
    init {
        initialize()
    }

    fun raiseActionBar() {
        flatToolbar = false
        if (activity != null && activity!!.supportActionBar != null) {
            activity?.supportActionBar?.elevation = 10f
        }
    }

    private var activity: AppCompatActivity? = null

    fun initialize() {
        clipToPadding = false
        overScrollMode = View.OVER_SCROLL_NEVER
        // The context must be an AppCompatActivity, or construction throws a ClassCastException.
        activity = context as AppCompatActivity
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Guards getChildAt(0); with no children the elevation is left as it is.
        if (childCount > 0) {
            try {
                if (flatToolbar) {
                    raiseActionBar()
                }
                // Runs after any raise, so a scroll that stays at the top raises and then flattens
                // again.
                if (firstVisiblePosition == 0 && getChildAt(0).top >= 0) {
                    flattenActionBar()
                }
            } catch (e: Exception) {
                // Ignore
            }
        }
        // The parent is notified even if the elevation change threw.
        super.onScrollChanged(l, t, oldl, oldt)
    }

    fun flattenActionBar() {
        flatToolbar = true
        if (activity != null && activity!!.supportActionBar != null) {
            activity?.supportActionBar?.elevation = 0f
        }
    }
}
