/*
 * Lists stations as a vertical route diagram in a RecyclerView, where each row draws its part of
 * the line, a dot and optional icons, and handles taps. The adapter keeps the station list and the
 * callback and hands both, with the position, to StationsViewHolder.bind, which needs the whole
 * list to tell the first and last rows apart. Bind also reads shared state from PrefUtil,
 * ServiceFactory.locationService and the StorageModel singleton to decide whether the GPS icon
 * marks the closest station. Taps pass the station at the bound position to
 * StationsAdapterCallback.onItemClickListener.
 */
package braroZa.components.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import braroZa.factories.ServiceFactory
import braroZa.room.entity.Station
import braroZa.utils.GUIUtils
import braroZa.utils.PrefUtil
import braroZa.utils.StorageModel
import braroZa.utils.extensions.replaceNationTheatreAbbreviation
import braroZa.utils.extensions.setAccessibilityClickAction
import no.jalderex.jalderex.R

class StationsAdapter(dataSet: List<Station>, adapterCallback: StationsAdapterCallback): RecyclerView.Adapter<StationsAdapter.StationsViewHolder>() {
    private var stations: List<Station> = dataSet
    private var adapterCallback: StationsAdapterCallback = adapterCallback

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationsViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_station,
                        parent, false)
        return StationsViewHolder(v)
    }

    override fun onBindViewHolder(holder: StationsViewHolder, position: Int) {
        // The full list is passed rather than one station because bind compares the position with
        // the list size.
        holder.bind(stations, position, adapterCallback)
    }

    override fun getItemCount(): Int {
        return stations.size
    }

    class StationsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each check below sets both the shown and the hidden state, so a recycled row does not
         * carry over another station's line ends, icons or dot.
         */
        fun bind(stations: List<Station>, position: Int, adapterCallback: StationsAdapterCallback) {

            itemView.findViewById<TextView>(R.id.station_name)!!.text = stations[position].stationName
            // A null station name leaves contentDescription null; otherwise the name goes through
            // replaceNationTheatreAbbreviation before it is read out.
            itemView.contentDescription = stations[position].stationName?.let { it.replaceNationTheatreAbbreviation(itemView.context) }

            itemView.setAccessibilityClickAction(itemView.context.getString(R.string.accessibility_select_station_hint_android))

            // The click listener goes on station_item, while the accessibility click action is set
            // on itemView.
            itemView.findViewById<ConstraintLayout>(R.id.station_item)!!.setOnClickListener {
                onStationClick(adapterCallback, stations, position, it)
            }

            val dot = itemView.findViewById<View>(R.id.dot)!!
            val line = itemView.findViewById<LinearLayout>(R.id.line)!!

            /* Hide the line above the first station and below the last one */
            when {
                // The first branch wins for a one-station list: position 0 is then both first and
                // last, so line2 and the divider stay visible.
                position == 0 -> {
                    itemView.findViewById<View>(R.id.line1)!!.visibility = View.INVISIBLE
                    itemView.findViewById<View>(R.id.line2)!!.visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.divider)!!.visibility = View.VISIBLE
                }
                // INVISIBLE rather than GONE keeps the space of the hidden segment and divider in
                // the layout.
                position == stations.size - 1 -> {
                    itemView.findViewById<View>(R.id.line1)!!.visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.line2)!!.visibility = View.INVISIBLE
                    itemView.findViewById<View>(R.id.divider)!!.visibility = View.INVISIBLE
                }
                else -> {
                    itemView.findViewById<View>(R.id.line1)!!.visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.line2)!!.visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.divider)!!.visibility = View.VISIBLE
                }
            }

            /* GAR and OSL get a larger dot than the other stations */
            when {
                (stations[position].stationIdentifier == "GAR" || stations[position].stationIdentifier == "OSL") -> {
                    applyLargeLayout(dot, line, itemView.context)
                }
                else -> applySmallLayout(dot, line, itemView.context)
            }

            // For other stations the background is cleared to 0 and the icon hidden, so a recycled
            // row does not keep the GAR or OSL drawable.
            when (stations[position].stationIdentifier) {
                "GAR" -> {
                    itemView.findViewById<ImageView>(R.id.station_icon)!!
                            .setBackgroundResource(R.drawable.ic_fly_icon_station)
                    itemView.findViewById<ImageView>(R.id.station_icon)!!.visibility = View.VISIBLE
                }
                "OSL" -> {
                    itemView.findViewById<ImageView>(R.id.station_icon)!!
                            .setBackgroundResource(R.drawable.ic_oslo_s_icon)
                    itemView.findViewById<ImageView>(R.id.station_icon)!!.visibility = View.VISIBLE
                }
                else -> {
                    itemView.findViewById<ImageView>(R.id.station_icon)!!.setBackgroundResource(0)
                    itemView.findViewById<ImageView>(R.id.station_icon)!!.visibility = View.GONE
                }
            }

            /* Hide the GPS icon unless this is the closest station found by GPS */
            if (PrefUtil.hasRetrievedStationFromGPS && ServiceFactory.locationService.locationIsEnabled()) {
                // Compares identifiers, not objects; if closestStation is null the right side is
                // null, and any station with a non-null identifier hides the icon.
                if (stations[position].stationIdentifier != StorageModel.getInstance().closestStation?.stationIdentifier) {
                    itemView.findViewById<ImageView>(R.id.station_gps_icon)!!.visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(R.id.station_gps_icon)!!.visibility = View.VISIBLE
                }
            } else {
                itemView.findViewById<ImageView>(R.id.station_gps_icon)!!.visibility = View.GONE
            }

            // For STB the line_stabekk and dot_stabekk views take the place of the normal dot,
            // which is hidden, though the size set above still goes to it.
            if (stations[position].stationIdentifier == "STB") {
                itemView.findViewById<CurvedLineView>(R.id.line_stabekk)!!.visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.dot_stabekk)!!.visibility = View.VISIBLE
                dot.visibility = View.GONE
            } else {
                itemView.findViewById<CurvedLineView>(R.id.line_stabekk)!!.visibility = View.GONE
                itemView.findViewById<View>(R.id.dot_stabekk)!!.visibility = View.GONE
                dot.visibility = View.VISIBLE
            }
        }

        /**
         * Large means a 13 dp dot and a 23 dp line margin, against 9 dp and 25 dp in
         * applySmallLayout, so the margin drops by 2 dp, half of the 4 dp the diameter grows.
         */
        fun applyLargeLayout(dot: View, line: View, context: Context) {
            applyLineLayout(dot, line, context, 13.0f, 23.0f)
        }

        fun applySmallLayout(dot: View, line: View, context: Context) {
            applyLineLayout(dot, line, context, 9.0f, 25.0f)
        }

        /**
         * Sets a square dot size and a left margin on the line, both converted from dp to pixels,
         * and assigns the params back so each view takes the change. The cast needs the line's
         * params to be ConstraintLayout.LayoutParams, or it throws ClassCastException.
         */
        fun applyLineLayout(dot: View, line: View, context: Context,
                                    dotDiameter: Float, lineMargin: Float) {
            var params = dot.layoutParams

            params.height = GUIUtils.convertDpToPixel(dotDiameter, context).toInt()
            params.width = GUIUtils.convertDpToPixel(dotDiameter, context).toInt()
            dot.layoutParams = params

            params = line.layoutParams
            (params as ConstraintLayout.LayoutParams).setMargins(GUIUtils.convertDpToPixel(lineMargin,
                    context).toInt(), 0, 0, 0)
            line.layoutParams = params
        }

        companion object {
            /**
             * The station is read from the list at the position captured when the row was bound.
             */
            private fun onStationClick(adapterCallback: StationsAdapterCallback, stations: List<Station>, position: Int, view: View) {
                adapterCallback.onItemClickListener(stations[position])
            }
        }


    }
}
