/*
 * Stacks one leg's route stops vertically, one RouteStopCellView per cell view model. Each
 * setupLeg call appends cells and removes none.
 */
package braroZa.components.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import braroZa.viewmodels.LegViewCellViewModel
import braroZa.viewmodels.RouteStopCellViewModel

class LegView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var viewModel: LegViewCellViewModel? = null

    init {
        // Fills the parent's width and wraps the height of the stacked cells.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        this.layoutParams = params
        this.orientation = VERTICAL
    }

    private fun addRouteStop(viewModel: RouteStopCellViewModel){
        val stopCell = RouteStopCellView(this.context)
        stopCell.setupRouteStop(viewModel)
        this.addView(stopCell)
    }

    fun setupLeg(viewModel: LegViewCellViewModel) {
        this.viewModel = viewModel
        // A null list adds no cells.
        viewModel.cellViewModels.orEmpty().forEach { addRouteStop(it) }
    }
}
