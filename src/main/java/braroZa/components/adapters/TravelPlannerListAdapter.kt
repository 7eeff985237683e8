/*
 * Shows flight departures in a RecyclerView, using a bigger-font row layout when the stored font
 * scale is at least 1.5. Each row shows the departure time, destination and flight number. A day
 * header appears above a flight whose day of month differs from the row before it.
 * onBindViewHolder passes currentList and the position to the holder, which looks at the previous
 * item to decide the header and reports taps back through the callback.
 */
package braroZa.components.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import braroZa.entities.FlightModel
import braroZa.utils.DateTimeUtil
import braroZa.utils.StorageModel
import no.jalderex.jalderex.databinding.ListItemFlightDepartureBigFontBinding
import no.jalderex.jalderex.databinding.ListItemFlightDepartureDefaultBinding
import no.jalderex.jalderex.uilib.extensions.setSafeOnClickListener

/**
 * Rows bind to currentList, which holds whatever list was last submitted to this ListAdapter;
 * getItemId reads the same list.
 */
class TravelPlannerListAdapter(private var adapterCallback: TravelPlannerAdapterCallback) : ListAdapter<FlightModel, TravelPlannerListAdapter.TravelPlannerViewHolder>(TravelPlannerDiffCallback()) {

    /**
     * Each holder keeps exactly one of the two row bindings, set by the constructor that built it,
     * and bind and updateHeader branch on whichever one is non-null.
     */
    class TravelPlannerViewHolder : RecyclerView.ViewHolder{

        private var normalFontBinding: ListItemFlightDepartureDefaultBinding? = null
        private var bigFontBinding: ListItemFlightDepartureBigFontBinding? = null

        constructor(normalFontBinding: ListItemFlightDepartureDefaultBinding) : super (normalFontBinding.root) {
            this.normalFontBinding = normalFontBinding
        }
        constructor(bigFontBinding: ListItemFlightDepartureBigFontBinding) : super (bigFontBinding.root){
            this.bigFontBinding = bigFontBinding
        }
        /**
         * Fills the row from listOfDepartures[position]. The list is indexed directly, so position
         * must be a valid index.
         */
        fun bind(listOfDepartures: MutableList<FlightModel>, position: Int, travelPlannerAdapterCallback: TravelPlannerAdapterCallback) {
            updateHeader(
                    position, normalFontBinding, bigFontBinding, listOfDepartures
                )
            if (normalFontBinding != null) {
                // Formatted as "dd.MM.yyyy HH:mm"-style text; only the time part is shown
                val formattedDateTime = DateTimeUtil.norwegianDateWithTimeFromLongToStringFormatter(
                    DateTimeUtil.toDateIso8601(listOfDepartures[position].departureDateTime)?.time ?: 0
                )
                // Characters 11 to 15 of a dd.MM.yyyy HH:mm string are HH:mm, so the formatted
                // text must be at least 16 characters long. A departure that can't be parsed is
                // formatted from time 0.
                normalFontBinding!!.flightDepartureTime.text = formattedDateTime.substring(11, 16)
                normalFontBinding!!.flightDestinationName.text = listOfDepartures[position].destinationName
                normalFontBinding!!.flightNumber.text = listOfDepartures[position].flightNbr
            } else if (bigFontBinding != null) {
                val formattedDateTime = DateTimeUtil.norwegianDateWithTimeFromLongToStringFormatter(
                    DateTimeUtil.toDateIso8601(listOfDepartures[position].departureDateTime)?.time ?: 0
                )
                bigFontBinding!!.flightDepartureTime.text = formattedDateTime.substring(11, 16)
                bigFontBinding!!.flightDestinationName.text = listOfDepartures[position].destinationName
                bigFontBinding!!.flightNumber.text = listOfDepartures[position].flightNbr
            }
            // The listener captures the list and position at bind time, so a tap reports the item
            // that was bound to this row.
            itemView.setSafeOnClickListener {
                travelPlannerAdapterCallback.onItemClickListener(listOfDepartures[position])
            }
        }

        private fun updateHeader(
            position: Int,
            itemBindingDefault: ListItemFlightDepartureDefaultBinding?,
            itemBindingBigFont: ListItemFlightDepartureBigFontBinding?,
            flights: List<FlightModel?>
        ) {
            if (itemBindingDefault != null) {
                val header = itemBindingDefault.header
                val diff = dayDifference(
                    flights, position,
                    flights[position]
                )
                // The header is hidden first so a recycled row never shows a header left from an
                // earlier bind. At position 0 it stays hidden even though dayDifference returns -1
                // there.
                header.visibility = View.GONE
                if (diff != 0 && position != 0) {
                    header.visibility = View.VISIBLE
                    // If the departure time can't be parsed, the title is built from the current
                    // time.
                    header.text =
                        DateTimeUtil.getDepartureHeaderTitleForDate(
                            DateTimeUtil.toDateIso8601(
                                flights[position]?.departureDateTime
                            ) ?: Date()
                        )
                }
                // An empty title keeps the header hidden even when the day changed.
                if (header.text.isEmpty()) {
                    header.visibility = View.GONE
                }
            } else if (itemBindingBigFont != null) {
                // The big-font binding follows the same header rules as the default layout.
                val header = itemBindingBigFont.header
                val diff = dayDifference(
                    flights, position,
                    flights[position]
                )
                header.visibility = View.GONE
                if (diff != 0 && position != 0) {
                    header.visibility = View.VISIBLE
                    header.text =
                        DateTimeUtil.getDepartureHeaderTitleForDate(
                            DateTimeUtil.toDateIso8601(
                                flights[position]?.departureDateTime
                            ) ?: Date()
                        )
                }
                if (header.text.isEmpty()) {
                    header.visibility = View.GONE
                }
            }
        }
        /**
         * Returns the current flight's day of month minus the previous flight's, both read in the
         * Europe/Stockholm zone. It returns -1 when there is no previous flight or when parsing
         * throws. Only the day-of-month field is compared, so a flight on the 1st after one on the
         * 31st gives 1 - 31 = -30, and 23:50 followed by 00:10 the next day gives 1. updateHeader
         * treats any nonzero result, -1 included, as a new day.
         */
        private fun dayDifference(
            flights: List<FlightModel?>,
            position: Int,
            flight: FlightModel?
        ): Int {
            try {
                val previousFlight = getPreviousFlight(flights, position)
                if (previousFlight != null) {
                    val calendar1 = Calendar.getInstance(TimeZone.getTimeZone("Europe/Stockholm"))
                    val calendar2 = Calendar.getInstance(TimeZone.getTimeZone("Europe/Stockholm"))
                    // A missing or unparseable time becomes epoch 0, which still yields a day of
                    // month to compare.
                    calendar1.timeInMillis = DateTimeUtil.toDateIso8601(
                        previousFlight.departureDateTime
                    )?.time ?: 0
                    calendar2.timeInMillis = DateTimeUtil.toDateIso8601(
                        flight?.departureDateTime
                    )?.time ?: 0
                    return calendar2[Calendar.DAY_OF_MONTH] - calendar1[Calendar.DAY_OF_MONTH]
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return -1
        }

        private fun getPreviousFlight(
            flights: List<FlightModel?>,
            position: Int
        ): FlightModel? {
            // getOrNull gives null for position 0, which makes dayDifference return -1.
            return flights.getOrNull(position - 1)
        }
    }
    override fun onBindViewHolder(holder: TravelPlannerViewHolder, position: Int) {
        holder.bind(currentList, position, adapterCallback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : TravelPlannerViewHolder{
        // The stored font scale is read each time a holder is created, so holders made after the
        // scale changes can use a different layout from existing ones.
        return if (StorageModel.getInstance().fontScale >= 1.5){
            val bigFontBinding =
                ListItemFlightDepartureBigFontBinding.inflate(LayoutInflater.from(parent.context),
                    parent, false)
            TravelPlannerViewHolder(bigFontBinding)
        }
        else {
            val normalFontBinding =
                ListItemFlightDepartureDefaultBinding.inflate(LayoutInflater.from(parent.context),
                    parent, false)
            TravelPlannerViewHolder(normalFontBinding)
        }
    }

    override fun getItemId(position: Int): Long {
        // The ID is the hash of the flight number, departure time and destination ID joined as
        // text, so it depends only on those three fields.
        return ((currentList[position].flightNbr + currentList[position].departureDateTime
                + currentList[position].destinationId)).hashCode().toLong()
    }
}
