/*
 * Builds the row for one stop of a route. setupRouteStop stores the RouteStopCellViewModel, then
 * picks a first, last or middle layout from the cell position and the neighbouring
 * alternative-transport flags. The add methods inflate that layout and add it as a child, and they
 * read the stored viewModel, so it must be set first. Every row gets its time, station name and
 * cancelled strike-through from setTimeAndStationForRow; first and last rows also get the airport
 * icon and track. The connectors line1 and line2 face the previous and next stop: route ends hide
 * one, and alternative transport greys them.
 */
package braroZa.components.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import braroZa.utils.extensions.strikeThrough
import braroZa.viewmodels.LegViewCellViewModel
import braroZa.viewmodels.RouteStopCellViewModel

import no.jalderex.jalderex.R

class RouteStopCellView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Set only by setupRouteStop; while it is null every text read through it is null and no
     * conditional styling applies.
     */
    var viewModel: RouteStopCellViewModel? = null

    private fun setTimeAndStationForRow(row: View) {
        val textViewStationTime: CustomFontTextView = row.findViewById(R.id.textViewStationTime)
        textViewStationTime.text = viewModel?.timeText
        val textViewStationTitle: CustomFontTextView = row.findViewById(R.id.textViewStationTitle)
        textViewStationTitle.text = viewModel?.stop?.stationName
        // Each row is freshly inflated, so the strike-through only needs adding for cancelled
        // stops; nothing here removes it.
        if (viewModel?.stopIsCancelled == true) {
            strikeThroughCancelledRow(row, textViewStationTime, textViewStationTitle)
        }
    }

    private fun setupFirstOrLastCell(row: View) {
        // Airport stops show the airplane icon in place of the dot marker.
        if (viewModel?.isAirport() == true) {
            val airplaneView: ImageView = row.findViewById(R.id.airplane)
            airplaneView.visibility = View.VISIBLE
            val dotView = row.findViewById<View>(R.id.dot)
            dotView.visibility = View.GONE
        }

        // When the track is null or empty, the track text view keeps whatever the layout gives it.
        if(!viewModel?.track.isNullOrEmpty()) {
            val textViewStationTrack: CustomFontTextView = row.findViewById(R.id.textViewStationTrack)
            textViewStationTrack.text = viewModel?.trackText
        }

        setTimeAndStationForRow(row)
    }

    fun setGreyBackground(row: View, lineId: Int){
        val view = row.findViewById<View>(lineId)
        // The !! throws if lineId is not in the row, so callers pass only line1 or line2 of the
        // inflated layouts.
        view!!.setBackgroundColor(ContextCompat.getColor(context, R.color.color_light_grey))
    }

    fun strikeThroughCancelledRow(
        row: View,
        textViewStationTime: TextView,
        textViewStationTitle: TextView
    ) {
        textViewStationTime.strikeThrough()
        textViewStationTitle.strikeThrough()
        // The strike line is shown across the row to mark it as cancelled.
        val strikeThrough: LinearLayout = row.findViewById(R.id.line)
        strikeThrough.visibility = View.VISIBLE
    }

    fun addFirstCell() {
        val firstCell = View.inflate(context, R.layout.list_item_route_main, null)
        val line1: View = firstCell.findViewById(R.id.line1)
        // No stop comes before the first cell, so its line1 connector is hidden but still takes
        // space (INVISIBLE, not GONE).
        line1.visibility = View.INVISIBLE
        // The formatted track goes into the accessibility text only when one exists; otherwise the
        // no-platform string is used.
        if (!viewModel?.track.isNullOrEmpty()) {
            firstCell.contentDescription = context.getString(R.string.accessibility_departure_details_first_station_label,
                viewModel?.timeText,
                viewModel?.stop?.stationName,
                context.getString(R.string.realtime_track_label_placeholder, viewModel?.track)
            )
        } else {
            firstCell.contentDescription = context.getString(R.string.accessibility_departure_details_first_station_no_platform_label,
                viewModel?.timeText,
                viewModel?.stop?.stationName
            )
        }
        setupFirstOrLastCell(firstCell)
        // Only nextIsAlternative is checked here, because setupRouteStop sends a first cell with
        // prevIsAlternative to addMiddleCell.
        if(viewModel?.nextIsAlternative == true){
            setGreyBackground(firstCell, R.id.line2)
        }
        addView(firstCell)
    }

    fun addLastCell() {
        val lastCell = inflate(context, R.layout.list_item_route_main, null)
        val line2: View = lastCell.findViewById(R.id.line2)
        // Mirrors addFirstCell: the last stop has no following connector, so line2 is hidden and
        // only line1 can be greyed.
        line2.visibility = View.INVISIBLE
        lastCell.contentDescription =  context.getString(
            R.string.accessibility_departure_details_last_station_no_platform_label,
            viewModel?.timeText,
            viewModel?.stop?.stationName
        )
        setupFirstOrLastCell(lastCell)
        if(viewModel?.prevIsAlternative == true){
            setGreyBackground(lastCell, R.id.line1)
        }
        addView(lastCell)
    }

    fun addMiddleCell() {
        val middleCell = inflate(context, R.layout.list_item_route, null)
        setTimeAndStationForRow(middleCell)
        middleCell.contentDescription = context.getString(R.string.accessibility_departure_details_stopping_label,
            viewModel?.timeText,
            viewModel?.stop?.stationName
        )

        // For each flag the normal connector is hidden and its cancelled variant shown instead;
        // the !! throws if the layout lacks that cancelled line.
        if (viewModel?.showTopStrikeThrough == true) {
            val view1: View = middleCell.findViewById(R.id.line1)
            view1.visibility = View.INVISIBLE
            val view2: View? = middleCell.findViewById(R.id.cancelled_top_line)
            view2!!.visibility = View.VISIBLE
        }
        if (viewModel?.showBottomStrikeThrough == true) {
            val view1: View = middleCell.findViewById(R.id.line2)
            view1.visibility = View.INVISIBLE
            val view2: View? = middleCell.findViewById(R.id.cancelled_bottom_line)
            view2!!.visibility = View.VISIBLE
        }
        // Both tints can apply, one per neighbouring alternative-transport stop.
        if(viewModel?.prevIsAlternative == true){
            setGreyBackground(middleCell, R.id.line1)
        }
        if(viewModel?.nextIsAlternative == true){
            setGreyBackground(middleCell, R.id.line2)
        }
        addView(middleCell)
    }

    fun setupRouteStop(viewModel: RouteStopCellViewModel) {
        this.viewModel = viewModel
        // An end stop next to an alternative-transport stop is drawn as a middle cell
        when (viewModel.cellPosition) {
            LegViewCellViewModel.Position.FirstCell -> {
                if(viewModel.prevIsAlternative){
                    addMiddleCell()
                } else {
                    addFirstCell()
                }
            }
            LegViewCellViewModel.Position.LastCell -> {
                if(viewModel.nextIsAlternative){
                    addMiddleCell()
                } else {
                    addLastCell()
                }
            }
            LegViewCellViewModel.Position.MiddleCell -> {
                addMiddleCell()
            }
            else -> {} }
    }

}
