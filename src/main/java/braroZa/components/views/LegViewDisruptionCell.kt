/*
 * Shows a disrupted leg as a card with a top row for departure time and stop, a middle row for the
 * transport icon and disruption text, and a bottom row for arrival time and stop. setupLeg fills
 * these rows from the view model. When the leg has more cells, setupExpandable shows the expand
 * control, inflates one route row per cell into a container and sets a click handler that animates
 * the container open or shut. The expanded flag lives on the view model, so each click reads the
 * state the previous click left.
 */
package braroZa.components.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import braroZa.utils.extensions.animateCollapseViewDynamic
import braroZa.utils.extensions.animateExpandViewDynamic
import braroZa.viewmodels.LegViewCellViewModel

import no.jalderex.jalderex.R

class LegViewDisruptionCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set by setupLeg; addDisruptionRoutes and the click handler read it later.
     */
    private var viewModel: LegViewCellViewModel? = null
    private var topItem: LinearLayout? = null
    private var middleItem: LinearLayout? = null
    private var disruptionItems: LinearLayout? = null
    private var bottomItem: LinearLayout? = null

    init {
        // Inflates the container layout into this view, so the lookups below find its rows.
        inflate(context, R.layout.list_item_disruption_container, this)

        topItem = findViewById(R.id.topDisruptionItem)
        middleItem = findViewById(R.id.disruptionMiddleItem)
        disruptionItems = findViewById(R.id.disruptionItems)
        bottomItem = findViewById(R.id.bottomDisruptionItem)
    }

    private fun addDisruptionRoutes() {

        // This local list shadows the container field, hence this.disruptionItems below; a null
        // list adds no rows.
        val disruptionItems = viewModel?.cellViewModels.orEmpty()

        disruptionItems.forEach { item ->
            val listItemDisruptionRoute = inflate(context, R.layout.list_item_disruption_route, null)
            // If the root is not a LinearLayout the cast gives null, and no texts are set.
            setRowTexts(listItemDisruptionRoute as? LinearLayout, item.timeText, item.stop.stationName)
            this.disruptionItems?.addView(listItemDisruptionRoute)
        }
    }

    //Setup one expandable
    private fun setupExpandable() {
        val chevron = middleItem?.findViewById<ImageView>(R.id.chevron_brown)
        val expandableText = middleItem?.findViewById<TextView>(R.id.textViewDisruptionExpandable)
        val expandView = middleItem?.findViewById<ConstraintLayout>(R.id.disruptionExpandView)

        expandView?.visibility = View.VISIBLE
        chevron?.visibility = View.VISIBLE
        expandableText?.visibility = View.VISIBLE

        addDisruptionRoutes()

        // The listener is set on this cell itself.
        this.let {
            // Clicking toggles between showing and hiding the intermediate stops
            it.setOnClickListener { _ ->
                val viewModel = viewModel
                // A missing view model or an expanded state leads to collapsing. For example, with
                // the flag false the first click rotates the chevron to 180 degrees and expands,
                // and the next click rotates it back to 0 and collapses.
                if (viewModel == null || viewModel.isDisruptionExpanded) {
                    chevron?.animate()?.rotation(0F)?.setDuration(150)?.start()
                    expandableText?.text = context.getString(R.string.departure_show_stop_label)
                    viewModel?.isDisruptionExpanded = false
                    disruptionItems?.animateCollapseViewDynamic()
                } else {
                    chevron?.animate()?.rotation(180F)?.setDuration(150)?.start()
                    expandableText?.text = context.getString(R.string.departure_hide_stops_label)
                    viewModel.isDisruptionExpanded = true
                    disruptionItems?.animateExpandViewDynamic()
                }
            }
        }
    }

    //Gives drawableID to different transport types and falls back to the disruption icon for unknown types
    private fun getTransportIcon(transportType: Int): Int {
        // For example, 3 gives the train drawable, while 0 or 5 give the disruption icon.
        return when (transportType) {
            1 -> {
                R.drawable.transport_type_bus
            }
            2 -> {
                R.drawable.transport_type_taxi
            }
            3 -> {
                R.drawable.transport_type_train
            }
            4 -> {
                R.drawable.transport_type_other
            }
            else -> {
                R.drawable.ic_disruption
            }
        }
    }

    //Set the time and station name texts of a row
    private fun setRowTexts(row: LinearLayout?, timeText: String?, stationName: String?) {
        row?.findViewById<CustomFontTextView>(R.id.textViewStationTime)?.text = timeText
        row?.findViewById<CustomFontTextView>(R.id.textViewStationTitle)?.text = stationName
    }

    //Mark the stop of a row with a hollow dot, or with an airplane icon for airports
    private fun setRowAirportDot(row: LinearLayout?, isAirPort: Boolean) {
        // Every row first gets the hollow dot; for airports the dot is then hidden and the
        // airplane is shown instead.
        row?.findViewById<View>(R.id.dot)?.setBackgroundResource(R.drawable.dot_orange_hollow)

        if (isAirPort) {
            row?.findViewById<ImageView>(R.id.airplane)?.visibility = View.VISIBLE
            row?.findViewById<View>(R.id.dot)?.visibility = View.GONE
        }
    }

    //Set a background color for a row
    private fun setRowBackground(row: LinearLayout?, background: Int , line: Int) {
        row?.findViewById<ConstraintLayout>(R.id.disruptionBackground)?.background = ContextCompat.getDrawable(context, background)
        // line is a view id looked up in the row and colored blue-gray.
        row?.findViewById<View>(line)?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_jalderex_blue_gray))
    }

    fun setupLeg(viewModel: LegViewCellViewModel) {
        this.viewModel = viewModel

        setRowBackground(topItem, R.drawable.shape_rounded_card_yellow_drawable, R.id.line1)
        setRowTexts(topItem, viewModel.disruptionDepartureTime, viewModel.disruptionFromStopName)

        if (viewModel.containsFirstCell) {
            // Looked up across this whole cell rather than the row; hides the gray line when this
            // leg holds the first cell.
            findViewById<View>(R.id.line1gray).visibility = View.INVISIBLE
            setRowAirportDot(topItem, viewModel.fromStopAirport)
        }

        // Here the dot id holds the transport icon, tinted in the disruption color on the next
        // line.
        middleItem?.findViewById<ImageView>(R.id.dot)?.setImageResource(getTransportIcon(viewModel.getTransportType))
        middleItem?.findViewById<ImageView>(R.id.dot)?.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_jalderex_disruption))

        middleItem?.findViewById<TextView>(R.id.textViewDisruptionTitle)?.text = viewModel.disruptionText


        // Without more cells, the expand control, the route rows and the click handler are never
        // set up.
        if (viewModel.containsMoreCells) {
            setupExpandable()
        }


        setRowBackground(bottomItem, R.drawable.shape_rounded_card_bottom_radius_yellow_drawable, R.id.line2)
        setRowTexts(bottomItem, viewModel.disruptionArrivalTime, viewModel.disruptionToStopName)

        if (viewModel.containsLastCell) {
            // Same as the top row: the gray line is hidden and the airport marker set only when
            // this leg holds the last cell.
            findViewById<View>(R.id.line2gray).visibility = View.INVISIBLE
            setRowAirportDot(bottomItem, viewModel.toStopAirport)
        }
    }
}
