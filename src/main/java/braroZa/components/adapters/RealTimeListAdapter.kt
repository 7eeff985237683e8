/*
 * Binds a list of journeys to RecyclerView rows. Each row shows either a compact line with
 * departure time, arrival time and platform or, when the list is expanded, a DepartureCardView for
 * the same journey. RealTimeListAdapter holds the current list and two mode flags, and on every
 * bind passes the journey, its position, both flags, the whole list and the callback to
 * RealTimeViewHolder.bind. That method picks one of three paths: backend placeholder trips get
 * only a header and card; past departures get an expired style; all others get platform,
 * disruption, cancellation, accessibility, alternative-transport and click binding in a fixed
 * order, where later steps may overwrite earlier ones. Taps on a row or card reach
 * RealTimeAdapterCallback.onItemClickListener with the holder's position at tap time. Rows are
 * recycled, so steps such as disruption, strike-through and alternative transport set the off
 * state as well as the on state.
 */
package braroZa.components.adapters

import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import braroZa.components.compose.DepartureCardView
import braroZa.components.compose.DepartureCardViewConfig
import braroZa.components.views.CustomFontTextView
import braroZa.entities.JourneyModel
import braroZa.services.StationService
import braroZa.utils.DateTimeManager
import braroZa.utils.DateTimeUtil
import braroZa.utils.FontUtils
import braroZa.utils.GUIUtils
import braroZa.utils.extensions.changeTextSettingsDependingOnLang
import braroZa.utils.extensions.removeAccessibilityClickAction
import braroZa.utils.extensions.setAccessibilityClickAction
import braroZa.utils.extensions.visible
import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.extensions.SafeClickListener
import no.jalderex.jalderex.uilib.extensions.setSafeOnClickListener

/**
 * The diff callback lets ListAdapter work out row changes when a new list is submitted. The
 * callback is a nullable var, and each bind hands its current value to the holder, so rows already
 * bound keep the callback they were bound with.
 */
class RealTimeListAdapter(var callback: RealTimeAdapterCallback?) : ListAdapter<JourneyModel, RealTimeListAdapter.RealTimeViewHolder>(
    RealTimeDiffCallback()) {

    /**
     * Both flags are read only in onBindViewHolder, so a change affects rows bound afterwards, and
     * rows on screen keep their look until rebound. isListExpanded switches between the compact
     * row and the card; isListTravelPlanner enables recommended-row styling and changes the first
     * row's accessibility text.
     */
    var isListExpanded = false
    var isListTravelPlanner = false

    override fun onBindViewHolder(holder: RealTimeViewHolder, position: Int) {

        // The whole currentList goes along so the holder can compare with the previous journey for
        // the date header and read the journey again in bindRecommended.
        holder.bind(currentList[position], position, isListExpanded, isListTravelPlanner, currentList, callback)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RealTimeViewHolder {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_departures_real_time, parent, false)
        return RealTimeViewHolder(rootView)
    }

    /**
     * Returns null instead of throwing when position is outside the current list, for example
     * NO_POSITION (-1) or an index from an older, longer list.
     */
    fun getCurrentJourneyForPosition(position: Int): JourneyModel? {
        return currentList.getOrNull(position)
    }

    /**
     * A missing journey counts as not struck through, so out-of-range positions give false.
     */
    fun hasCurrentJourneyStrikeThrough(position: Int): Boolean {
        return currentList.getOrNull(position)?.hasStrikeThrough ?: false
    }

    override fun getItemCount(): Int {
        return currentList.size
    }

    /**
     * The id is the hash of a sum of arrival time, departure time, leg count and position. Because
     * position is part of the sum, the same journey at another index gets a different id, and two
     * different journeys whose sums match share one.
     */
    override fun getItemId(position: Int): Long {
        return (currentList[position].arrivalTime + currentList[position].departureTime + currentList[position].legs.size + position).hashCode().toLong()
    }

    /**
     * Trips the backend generated as empty placeholders report hasNoDepartures (1); all other
     * rows, including out-of-range positions, report hasDepartures (0).
     */
    override fun getItemViewType(position: Int): Int {
        return if (currentList.getOrNull(position)?.backendGeneratedEmptyTrip == true) {
            hasNoDepartures
        } else {
            hasDepartures
        }
    }

    /**
     * Views are looked up once, when the holder is created. The !! calls make a layout that lacks
     * any of the four required ids fail right there; departureCard is optional, and every use of
     * it is null-safe.
     */
    class RealTimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val contentLayout: ConstraintLayout = itemView.findViewById(R.id.content)!!
        private val platformText: CustomFontTextView = itemView.findViewById(R.id.departureTrack)!!
        private val departureText: CustomFontTextView = itemView.findViewById(R.id.textViewDeparture)!!
        private val arrivalText: CustomFontTextView = itemView.findViewById(R.id.textViewArrival)!!
        private val departureCard: DepartureCardView? = itemView.findViewById(R.id.departureCard)

        /**
         * Order matters here. The header is bound first, and bindAccessibility runs before
         * bindRecommended so that a recommended row's description and click action replace the
         * generic ones. The content/card visibility at the end runs for every row, placeholder or
         * not.
         */
        fun bind(journey: JourneyModel, position: Int, isListExpanded: Boolean, isListTravelPlanner : Boolean, journeys: List<JourneyModel>, realTimeAdapterCallback: RealTimeAdapterCallback?) {

            bindHeader(position, itemView, journey, journeys, isListExpanded)

            if (!journey.backendGeneratedEmptyTrip) {
                // An expired departure gets only times, platform and expired colours. Its click
                // listener is cleared and its disruption state reset; no accessibility action is bound.
                if (isDeparturePast(journey.departureTime)) {
                    itemView.setOnClickListener(null)
                    bindExpiredState(isListExpanded, journey, itemView)
                } else {
                    bindPlatform(journey, itemView)
                    bindDisruptionState(journey, itemView)
                    bindStrikeThrough(journey, itemView)
                    bindAccessibility(position, journey, itemView, isListTravelPlanner)

                    // The compact or expanded background is applied only when a callback is
                    // present. Compact mode spreads the time chain, hides the chevron and clears
                    // the background; expanded mode gives the content its selector background
                    // instead.
                    if (realTimeAdapterCallback != null) {
                        if (!isListExpanded) {
                            collapseLayout(itemView)
                        } else {
                            itemView.findViewById<ViewGroup>(R.id.content)!!
                                .setBackgroundResource(R.drawable.list_firstview_selector)
                        }
                    }

                    bindAlternativeTransport(journey, itemView)

                    itemView?.let {
                        // Alpha is reset to fully opaque because a recycled view may still carry a
                        // different alpha from an earlier binding.
                        it.alpha = 1f
                        // adapterPosition is read when the tap happens, not captured at bind time,
                        // so inserts or removals after binding still report the row's current
                        // index. Taps while the row is being removed or laid out (NO_POSITION) are
                        // dropped.
                        it.setSafeOnClickListener {
                            val currentPosition = adapterPosition
                            if (currentPosition != RecyclerView.NO_POSITION) {
                                itemClick(
                                    realTimeAdapterCallback,
                                    currentPosition,
                                    it
                                )
                            }
                        }
                    }

                    // Travel-planner rows always lose the chevron, and they get a red border when
                    // recommended; this runs last among the non-expired steps, so its choices win.
                    if (isListTravelPlanner) {
                        bindRecommended(position, journeys, itemView)
                    }
                }
            }

            // Exactly one of the two is shown: the compact content when collapsed, the card when
            // expanded. If the layout has no card, only the content visibility changes.
            contentLayout.visible(!isListExpanded)
            departureCard?.visible(isListExpanded)
            // The card is configured on every bind, even while hidden, and its click passes the
            // same NO_POSITION check as row clicks before reaching the callback.
            departureCard?.setCardConfig(DepartureCardViewConfig(
                journey = journey,
                position = position,
                isListTravelPlanner = isListTravelPlanner,
                safeClickListener = SafeClickListener(onSafeCLick = {
                    val currentPosition = adapterPosition
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        cardClick(
                            realTimeAdapterCallback,
                            currentPosition,
                            it
                        )
                    }
                })
            ))
        }

        /**
         * Returns this journey's day-of-month minus the previous journey's, both read in
         * Europe/Stockholm time. Example: previous on the 14th and this one on the 15th gives 1;
         * previous on the 31st and this one on the 1st gives -30. Position 0, which has no
         * previous journey, and any exception both give -1.
         */
        private fun getDepartureDayDifference(
            journeys: List<JourneyModel>,
            position: Int,
            journey: JourneyModel
        ): Int {
            try {
                getPreviousJourney(journeys, position)?.let {
                    // Despite the names, cal holds the previous journey's time and oldCalendar
                    // holds this journey's; the subtraction (current minus previous) depends on
                    // that assignment.
                    val cal = Calendar.getInstance(TimeZone.getTimeZone("Europe/Stockholm"))
                    val oldCalendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Stockholm"))
                    cal.timeInMillis = it.departureTime
                    oldCalendar.timeInMillis = journey.departureTime
                    return oldCalendar[Calendar.DAY_OF_MONTH] - cal[Calendar.DAY_OF_MONTH]
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return -1
        }

        private fun getPreviousJourney(
            journeys: List<JourneyModel>,
            position: Int
        ): JourneyModel? {
            // getOrNull returns null both for position 0 (index -1) and for positions past the end
            // of the list.
            return journeys.getOrNull(position - 1)
        }

        /**
         * A null platform shows "-". The language-dependent text settings apply to
         * alignment_departure only if that view exists in the layout.
         */
        private fun bindPlatform(journey: JourneyModel, itemView: View) {
            platformText.text = journey.departurePlatform ?: "-"
            itemView.findViewById<TextView>(R.id.alignment_departure)?.changeTextSettingsDependingOnLang(14f, 18f, englishTypeFace = FontUtils.figtreeLight, norwegianTypeFace = FontUtils.figtreeRegular)
        }

        private fun bindDisruptionState(journey: JourneyModel, itemView: View) {
            // isDepartureTimeBelowFifteenMin returns a display string; when it is empty, the
            // regular formatted departure time is shown instead.
            var departureTimeFormatted = journey.isDepartureTimeBelowFifteenMin()
            if (departureTimeFormatted.isEmpty()) departureTimeFormatted = journey.departureTimeFormatted
            val arrivalTimeFormatted = journey.arrivalTimeFormatted

            // A disrupted journey shows the disruption layout and icon, and tints the chevron,
            // platform and both times with the disruption colour. The else branch restores white
            // and hides the disruption views so a recycled row does not keep them.
            if (journey.hasDisruption) {

                itemView.findViewById<LinearLayout>(R.id.disruption_layout)!!.visibility =
                    View.VISIBLE
                itemView.findViewById<ImageView>(R.id.disruption_icon)!!.visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.chevron)!!.backgroundTintList =
                    ContextCompat.getColorStateList(
                        itemView.context,
                        R.color.color_jalderex_disruption
                    )
                platformText.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_jalderex_disruption
                    )
                )

                bindDisruptedTimes(itemView, departureTimeFormatted, arrivalTimeFormatted)

            } else {

                itemView.findViewById<LinearLayout>(R.id.disruption_layout)!!.visibility =
                    View.GONE
                itemView.findViewById<ImageView>(R.id.disruption_icon)!!.visibility = View.GONE
                itemView.findViewById<View>(R.id.chevron)!!.backgroundTintList =
                    ContextCompat.getColorStateList(itemView.context, R.color.color_white)
                platformText.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_white
                    )
                )

                bindNormalTimes(itemView, departureTimeFormatted, arrivalTimeFormatted)
            }
        }

        /**
         * A past departure shows plain formatted times (never the fifteen-minute text).
         * Cancellation, disruption and alternative-transport views are hidden and strike-through
         * is cleared on all three texts, because the same views may have shown a disrupted or
         * cancelled journey before.
         */
        private fun bindExpiredState(
            isListExpanded: Boolean,
            journey: JourneyModel,
            itemView: View
        ) {
            bindNormalTimes(itemView, journey.departureTimeFormatted, journey.arrivalTimeFormatted)

            itemView.findViewById<LinearLayout>(R.id.disruption_layout)!!.visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.disruption_icon)!!.visibility = View.GONE
            itemView.findViewById<CustomFontTextView>(R.id.textViewCancellation)!!.visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.alternative_transport_layout)!!.visibility = View.GONE
            // and with inv() clears only the strike-through bit and keeps every other paint flag
            // the text view has.
            departureText.paintFlags = departureText.paintFlags and STRIKE_THRU_TEXT_FLAG.inv()
            arrivalText.paintFlags = arrivalText.paintFlags and STRIKE_THRU_TEXT_FLAG.inv()
            platformText.paintFlags = platformText.paintFlags and STRIKE_THRU_TEXT_FLAG.inv()
            // The platform is first reset to white; in expanded mode it is then given the expired
            // colour along with the times and chevron.
            platformText.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_white))

            platformText.text = journey.departurePlatform ?: "-"

            // Expanded rows get the expired colour; collapsed rows keep white text and only lose
            // their content background.
            if (isListExpanded) {
                departureText.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_expired_journey
                    )
                )
                platformText.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_expired_journey
                    )
                )
                arrivalText.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_expired_journey
                    )
                )
                itemView.findViewById<View>(R.id.chevron)!!.backgroundTintList =
                    ContextCompat.getColorStateList(
                        itemView.context,
                        R.color.color_expired_journey
                    )
            } else {
                itemView.findViewById<ViewGroup>(R.id.content)!!.setBackgroundResource(0)
            }
        }

        /**
         * Reassigning layoutParams after changing the chain style makes the view lay out again
         * with CHAIN_SPREAD. The chevron and its alignment view are hidden, and 9dp vertical
         * padding is applied.
         */
        private fun collapseLayout(itemView: View) {
            val layoutParams =
                itemView.findViewById<View>(R.id.textViewDeparture_layout)!!.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD
            itemView.findViewById<View>(R.id.textViewDeparture_layout)!!.layoutParams = layoutParams
            itemView.findViewById<View>(R.id.alignment_chevron)!!.visibility = View.GONE
            itemView.findViewById<View>(R.id.chevron)!!.visibility = View.GONE
            itemView.findViewById<ViewGroup>(R.id.content)!!.setBackgroundResource(0)

            setTopBottomPadding(itemView)
        }

        /**
         * A cancelled journey strikes through both times and shows the cancellation label. The
         * platform is struck through too, but only when both departure and arrival platform are
         * non-null and non-empty. The else branch clears all three flags and hides the label.
         */
        private fun bindStrikeThrough(journey: JourneyModel, itemView: View) {
            if (journey.hasStrikeThrough) {
                departureText.paintFlags =
                    departureText.paintFlags or STRIKE_THRU_TEXT_FLAG
                arrivalText.paintFlags =
                    arrivalText.paintFlags or STRIKE_THRU_TEXT_FLAG
                itemView.findViewById<CustomFontTextView>(R.id.textViewCancellation)!!.visibility =
                    View.VISIBLE
                if (journey.departurePlatform?.isNotEmpty() == true && journey.arrivalPlatform?.isNotEmpty() == true) {
                    platformText.paintFlags =
                        platformText.paintFlags or STRIKE_THRU_TEXT_FLAG
                }

            } else {
                departureText.paintFlags =
                    departureText.paintFlags and STRIKE_THRU_TEXT_FLAG.inv()
                arrivalText.paintFlags =
                    arrivalText.paintFlags and STRIKE_THRU_TEXT_FLAG.inv()
                platformText.paintFlags =
                    platformText.paintFlags and STRIKE_THRU_TEXT_FLAG.inv()
                itemView.findViewById<CustomFontTextView>(R.id.textViewCancellation)!!.visibility =
                    View.GONE
            }
        }

        /**
         * The transport type is converted to Int for TransportTypeProvider. An icon result of -1
         * hides the layout; otherwise the text is built from the type's string resource with a
         * station name as its argument.
         */
        private fun bindAlternativeTransport(journey: JourneyModel, itemView: View) {
            val transportResId =
                TransportTypeProvider.getIconResIdForTransportType(journey.transportType.toInt())
            val transportStringResId =
                TransportTypeProvider.getStringResIdForTransportType(journey.transportType.toInt())
            if (transportResId != -1) {
                itemView.findViewById<ConstraintLayout>(R.id.alternative_transport_layout)!!.visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.alternative_transport_text)!!.text =
                    itemView.context.getString(
                        transportStringResId,
                        getAlternativeTransportStationName(journey)
                    )
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.alternative_transport_layout)!!.visibility =
                    View.GONE
            }
        }

        private fun getAlternativeTransportStationName(journey: JourneyModel): String {
            // When the first leg is type 6 or disrupted, the
            // origin station from StationService is used. An empty string is used if it has no
            // name.
            return if (journey.legs.firstOrNull()?.transportType == 6 || journey.legs.firstOrNull()?.hasDisruption == true) {
                StationService.instance.fromStation.stationName ?: ""
            } else {
                getLastStationNameBeforeDisruption(journey)
            }
        }

        /**
         * Finds the first leg, before the first disrupted leg, whose transport type is not 6, and
         * returns the name of that leg's last stop. Example: legs [type 6, type 3, disrupted] give
         * index 2; leg 0 is skipped and leg 1's last stop is returned. With no disrupted leg,
         * indexOfFirst gives -1, the loop does not run, and "" is returned; null stops also give
         * "".
         */
        private fun getLastStationNameBeforeDisruption(journey: JourneyModel): String {
            val indexOfDisruptedLeg = journey.legs.indexOfFirst { it.hasDisruption }
            for (i in 0 until indexOfDisruptedLeg) {
                if (journey.legs[i].transportType != 6) {
                    return journey.legs[i].stops?.last()?.stationName ?: ""
                }
            }
            return ""
        }

        /**
         * Runs after bindAccessibility, bindHeader and the collapse step, and overrides parts of
         * each. In all cases it hides the header and removes the accessibility click action. It
         * sets a new description only for a recommended row; other rows keep the one from
         * bindAccessibility, with their background cleared.
         */
        private fun bindRecommended(position: Int, journeys: List<JourneyModel>, itemView: View) {
            val layoutParams =
                itemView.findViewById<View>(R.id.textViewDeparture_layout)!!.layoutParams as ConstraintLayout.LayoutParams
            // Repeats the chain adjustment from collapseLayout, so travel-planner rows get it in
            // expanded mode and when no callback is set.
            layoutParams.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD
            itemView.findViewById<View>(R.id.textViewDeparture_layout)!!.layoutParams = layoutParams
            itemView.findViewById<View>(R.id.alignment_chevron)!!.visibility = View.GONE
            itemView.findViewById<View>(R.id.chevron)!!.visibility = View.GONE

            // Only an explicit true counts as recommended.
            if (journeys[position].isRecommended == true) {
                itemView.findViewById<ViewGroup>(R.id.content)!!
                    .setBackgroundResource(R.drawable.shape_rectangle_red_border)
                val departureTrack = journeys[position].departurePlatform
                var departureTime = journeys[position].isDepartureTimeBelowFifteenMin()
                if (departureTime.isEmpty()) departureTime =
                    journeys[position].departureTimeFormatted
                val arrivalTime = journeys[position].arrivalTimeFormatted

                // With a platform, the track placeholder is filled in and nested into the
                // recommended description; without one, a shorter string with only the two times
                // is used.
                if (departureTrack != null) {
                    itemView.contentDescription =
                        itemView.context.getString(
                            R.string.accessibility_my_journey_recommended_departure_track_label,
                            departureTime,
                            itemView.context.getString(
                                R.string.realtime_track_label_placeholder,
                                journeys[position].departurePlatform
                            ),
                            arrivalTime
                        )
                } else {
                    itemView.contentDescription = itemView.context.getString(
                        R.string.accessibility_my_journey_recommended_departure_label,
                        departureTime,
                        arrivalTime
                    )
                }
            } else {
                itemView.findViewById<ViewGroup>(R.id.content)!!.setBackgroundResource(0)
            }

            setTopBottomPadding(itemView)

            itemView.findViewById<TextView>(R.id.textViewHeader)!!.visibility =
                View.GONE

            itemView.removeAccessibilityClickAction()
        }

        /**
         * The comparison is strict: a departure at exactly the DateTimeManager instant still
         * counts as upcoming.
         */
        private fun isDeparturePast(date: Long): Boolean {
            return date < DateTimeManager.instance.bestUTCTimeAtTheMoment
        }

        /**
         * Chooses one description. A cancelled journey gets a cancel label and loses its click
         * action. A disrupted one lists both times plus alternative-transport text, or an empty
         * string when the provider has no string for the type. All others get the standard
         * description. Both non-cancelled cases add the selected-departure click hint.
         */
        private fun bindAccessibility(
            position: Int,
            journey: JourneyModel,
            itemView: View,
            isListTravelPlanner: Boolean
        ) {
            if (journey.hasStrikeThrough) {
                itemView.contentDescription =
                    itemView.context.getString(
                        R.string.accessibility_departure_list_cancel_label,
                        journey.departureTimeFormatted
                    )
                itemView.removeAccessibilityClickAction()
            } else if (journey.hasDisruption) {
                val transportStringId =
                    TransportTypeProvider.getStringResIdForTransportType(journey.transportType.toInt())
                itemView.contentDescription =
                    itemView.context.getString(
                        R.string.accessibility_departure_list_disruption_label,
                        journey.departureTimeFormatted,
                        journey.arrivalTimeFormatted,
                        if (transportStringId != -1) {
                            itemView.context.getString(
                                transportStringId,
                                getAlternativeTransportStationName(journey)
                            )
                        } else ""
                    )

                val description =
                    itemView.context.getString(R.string.accessibility_selected_departure_hint_android)
                itemView.setAccessibilityClickAction(description)
            } else {
                bindAccessibilityDescription(position, journey, itemView, isListTravelPlanner)
                val description =
                    itemView.context.getString(R.string.accessibility_selected_departure_hint_android)
                itemView.setAccessibilityClickAction(description)
            }
        }

        /**
         * Applies equal top and bottom padding, 9dp by default converted to pixels by GUIUtils, to
         * the content view. Left and right are set to 0, replacing any horizontal padding it had.
         */
        private fun setTopBottomPadding(
            itemView: View,
            topBotPadding: Float = 9f
        ) {
            itemView.findViewById<ConstraintLayout>(R.id.content)!!
                .setPadding(0,
                    GUIUtils.convertDpToPixel(topBotPadding, itemView.context).toInt(),
                    0,
                    GUIUtils.convertDpToPixel(topBotPadding, itemView.context).toInt())
        }

        /**
         * holder is itemView in every call here, so these lookups reach the same views as
         * departureText and arrivalText; colours are resolved from itemView's context.
         */
        private fun bindDisruptedTimes(
            holder: View,
            departureTimeFormatted: String,
            arrivalTimeFormatted: String
        ) {
            holder.findViewById<CustomFontTextView>(R.id.textViewDeparture)!!.text =
                departureTimeFormatted
            holder.findViewById<CustomFontTextView>(R.id.textViewArrival)!!.text =
                arrivalTimeFormatted

            holder.findViewById<CustomFontTextView>(R.id.textViewDeparture)!!
                .setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_jalderex_disruption
                    )
                )
            holder.findViewById<CustomFontTextView>(R.id.textViewArrival)!!
                .setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_jalderex_disruption
                    )
                )
        }

        /**
         * White counterpart of bindDisruptedTimes, used for undisrupted and expired rows, so
         * colours from an earlier disrupted binding are replaced.
         */
        private fun bindNormalTimes(
            holder: View,
            departureTimeFormatted: String,
            arrivalTimeFormatted: String
        ) {
            holder.findViewById<CustomFontTextView>(R.id.textViewDeparture)!!.text =
                departureTimeFormatted
            holder.findViewById<CustomFontTextView>(R.id.textViewArrival)!!.text =
                arrivalTimeFormatted

            holder.findViewById<CustomFontTextView>(R.id.textViewDeparture)!!
                .setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_white
                    )
                )
            holder.findViewById<CustomFontTextView>(R.id.textViewArrival)!!
                .setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_white
                    )
                )
        }

        /**
         * Builds the description for a normal row. The first row of a list that is not a travel
         * planner uses the "upcoming" strings, choosing the _time_ variant when the departure text
         * is empty or, trimmed, equals generic_now. Other rows use the plain departure-list
         * strings. Each group has a form with the track placeholder filled from departurePlatform
         * and a shorter form for a null platform.
         */
        private fun bindAccessibilityDescription(
            position: Int,
            journey: JourneyModel,
            itemView: View,
            isListTravelPlanner: Boolean
        ) {
            var departureTimeFormatted = journey.isDepartureTimeBelowFifteenMin()
            if (departureTimeFormatted.isEmpty()) departureTimeFormatted =
                journey.departureTimeFormatted
            val arrivalTimeFormatted = journey.arrivalTimeFormatted

            if (position == 0 && !isListTravelPlanner) {
                if (journey.departurePlatform != null) {
                    itemView.contentDescription =
                        itemView.context.getString(
                            if (departureTimeFormatted.isEmpty() || departureTimeFormatted.trim() == itemView.context.getString(
                                    R.string.generic_now
                                )
                            ) {
                                R.string.accessibility_realtime_upcoming_departure_time_label
                            } else {
                                R.string.accessibility_realtime_upcoming_departure_label
                            },
                            if (departureTimeFormatted.isEmpty()) journey.departureTimeFormatted else departureTimeFormatted,
                            itemView.context.getString(
                                R.string.realtime_track_label_placeholder,
                                journey.departurePlatform
                            ),
                            arrivalTimeFormatted
                        )
                } else {
                    itemView.contentDescription =
                        itemView.context.getString(
                            if (departureTimeFormatted.isEmpty() || departureTimeFormatted.trim() == itemView.context.getString(
                                    R.string.generic_now
                                )
                            ) {
                                R.string.accessibility_realtime_upcoming_departure_time_no_platform_label
                            } else {
                                R.string.accessibility_realtime_upcoming_departure_no_platform_label
                            },
                            if (departureTimeFormatted.isEmpty()) journey.departureTimeFormatted else departureTimeFormatted,
                            arrivalTimeFormatted
                        )
                }

            } else {
                if (journey.departurePlatform != null) {
                    itemView.contentDescription = itemView.context.getString(
                        R.string.accessibility_departure_list_departure_track_label,
                        departureTimeFormatted,
                        itemView.context.getString(
                            R.string.realtime_track_label_placeholder,
                            journey.departurePlatform
                        ),
                        arrivalTimeFormatted
                    )
                } else {
                    itemView.contentDescription = itemView.context.getString(
                        R.string.accessibility_departure_list_departure_label_android,
                        departureTimeFormatted,
                        arrivalTimeFormatted
                    )
                }
            }
        }

        /**
         * The date header appears only in an expanded list, never on the first row, and only when
         * the day-of-month differs from the previous row's (including the -1 error value). Its
         * text comes from DateTimeUtil for this departure. Example: rows on the 14th, 14th and
         * 15th show a header only on the third. It is hidden again when the resulting text is
         * empty.
         */
        private fun bindHeader(
            position: Int,
            holder: View,
            journey: JourneyModel,
            journeys: List<JourneyModel>,
            isListExpanded: Boolean
        ) {
            holder.findViewById<TextView>(R.id.textViewHeader)!!.let { headerView ->
                if (isListExpanded) {
                    val previousJourneyDate = getDepartureDayDifference(journeys, position, journey)
                    headerView.visibility = View.GONE

                    if (previousJourneyDate != 0 && position != 0) {
                        headerView.visibility = View.VISIBLE
                        headerView.text =
                            DateTimeUtil.getDepartureHeaderTitleForDate(Date(journey.departureTime))
                    }

                    if (headerView.text.isEmpty()) {
                        headerView.visibility = View.GONE
                    }
                } else {
                    headerView.visibility = View.GONE
                }
            }
        }

        companion object {

            /**
             * Both click helpers forward only the position to the callback; with a null callback
             * the tap does nothing.
             */
            private fun itemClick(callback: RealTimeAdapterCallback?, position: Int, view: View) {
                callback?.onItemClickListener(position)
            }

            private fun cardClick(callback: RealTimeAdapterCallback?, position: Int, view: View) {
                callback?.onItemClickListener(position)
            }

        }
    }

    companion object {
        /**
         * View-type values returned by getItemViewType for regular rows and backend placeholder
         * trips.
         */
        const val hasDepartures = 0
        const val hasNoDepartures = 1
    }
}
