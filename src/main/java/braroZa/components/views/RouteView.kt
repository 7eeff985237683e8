/*
 * Shows a whole journey as a vertical list of cells. setupRoute turns a JourneyModel into a
 * RouteViewModel, clears the old content, may put a disruption header on top, then adds one cell
 * per content item. The ScrollView is always a child, and the cells go into contentLayout inside
 * it. The header is added straight to this view at index 0, above the scroll view. Tapping a walk
 * cell opens a dialog whose confirm button launches a maps URI for the arrival point, and a
 * failure there shows an error alert.
 */
package braroZa.components.views

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import braroZa.App
import braroZa.entities.JourneyModel
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.utils.FLAlertDialog
import braroZa.utils.GUIUtils
import braroZa.utils.extensions.setAccessibilityClickAction
import braroZa.viewmodels.LegViewCellViewModel
import braroZa.viewmodels.RouteViewModel

import no.jalderex.jalderex.R

class RouteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Created in init and never replaced; clearRoute relies on it being this view's only child
     * apart from an optional header.
     */
    var scrollView: ScrollView
    var contentLayout: LinearLayout
    var viewModel: RouteViewModel? = null

    /**
     * Scroll bars are hidden in both directions; the 10dp top padding is converted to pixels for
     * the current density.
     */
    init {
        scrollView = ScrollView(context)
        scrollView.isVerticalScrollBarEnabled = false
        scrollView.isHorizontalScrollBarEnabled = false
        addView(scrollView)

        contentLayout = LinearLayout(context)
        contentLayout.layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        contentLayout.orientation = VERTICAL
        contentLayout.setPadding(0, GUIUtils.convertDpToPixel(10f, context).toInt(), 0, 0)
        scrollView.addView(contentLayout)
    }

    fun addDisruptionCell(cellViewModel: LegViewCellViewModel) {
        val legView = LegViewDisruptionCell(context)
        legView.setupLeg(cellViewModel)
        // The five format arguments are disruption text, from-stop, departure time, to-stop and
        // arrival time, in that order.
        legView.contentDescription = App.context.getString(R.string.accessibility_depature_disruption,
            cellViewModel.disruptionText,
            cellViewModel.disruptionFromStopName,
            cellViewModel.disruptionDepartureTime,
            cellViewModel.disruptionToStopName,
            cellViewModel.disruptionArrivalTime
        )
        contentLayout.addView(legView)
    }

    fun addLegCell(cellViewModel: LegViewCellViewModel) {
        val legView = LegView(context)
        legView.setupLeg(cellViewModel)
        contentLayout.addView(legView)
    }

    fun addChangeOfTransportCell() {
        val changingLegs = inflate(context, R.layout.list_item_change_transport_route, null)
        contentLayout.addView(changingLegs)
    }

    fun addWalkCell(cellViewModel: LegViewCellViewModel) {
        val walkView = inflate(context, R.layout.list_item_walk_route, null)
        walkView.findViewById<CustomFontTextView>(R.id.textViewWalkTime)!!.text =
            resources.getString(
                R.string.direction_walk_min_label,
                cellViewModel.legs.durationInMinutes
            )
        // The listener captures cellViewModel, so each walk cell opens the map for its own legs'
        // arrival coordinates.
        walkView.setOnClickListener {
            onNextStopClicked(
                this, cellViewModel, it
            )
        }
        // The station names are the last stop of the previous leg and the first stop of the next;
        // either is null when that leg or stop is missing.
        walkView.contentDescription = App.context.resources.getString(R.string.accessibility_departure_alttransp_walk_label,
            resources.getString(R.string.direction_walk_min_label, cellViewModel.legs.durationInMinutes),
            cellViewModel.legs.prevLeg?.stops?.lastOrNull()?.stationName,
            cellViewModel.legs.nextLeg?.stops?.firstOrNull()?.stationName
        )
        val openMap = context.getString(R.string.departure_find_in_map_label)
        walkView.setAccessibilityClickAction(openMap)
        contentLayout.addView(walkView)
    }

    fun showOpenMapsDialog(arrivalLatitude: String, arrivalLongitude: String) {
        val message = context.getString(R.string.alert_open_google_maps_next_stop_message)
        // The listener passes the dialog and button index on to openMapsIntent, with the
        // coordinates captured here.
        FLAlertDialog.buildAlertDialog(
            context,
            message,
            "",
            true,
            context.getString(R.string.generic_open),
            DialogInterface.OnClickListener { d, which ->
                openMapsIntent(
                    arrivalLatitude,
                    arrivalLongitude,
                    this,
                    d,
                    which
                )
            })
    }

    fun clearRoute() {
        if (scrollView.scrollY != 0) {
            scrollView.scrollTo(0, 0)
        }

        // Any child besides the scroll view is the header that addDisruptionHeader put at index 0,
        // so this drops the old header before a new one may be added.
        if (childCount > 1) {
            removeViewAt(0)
        }
        contentLayout.removeAllViews()
    }

    fun addDisruptionHeader() {
        if (viewModel?.hasDisruption == true) {
            LogHandler.logGAEvent(GAEvent.DetailedTravelInfoDisruption)

            val alertLayout: View = inflate(context, R.layout.layout_alternative_transport, null)
            // For a cancelled departure, the description names the first station of the first
            // content item, or null if any link of that chain is empty.
            if (viewModel?.cancelled == true) {
                alertLayout.findViewById<TextView>(R.id.directRouteTitle)!!.text =
                    App.context.getString(R.string.realtime_canceled_departure)
                alertLayout.contentDescription = App.context.getString(
                    R.string.accessibility_departure_cancelled,
                     viewModel?.content?.firstOrNull()?.cellViewModels?.firstOrNull()?.stop?.stationName
                )
            }
            addView(alertLayout, 0)
        }
    }

    fun setupRoute(journeyModel: JourneyModel?) {
        // Resetting first means a null journey leaves viewModel null, so the header is skipped and
        // the loop runs over an empty list, leaving an empty route.
        viewModel = null
        if(journeyModel != null){
            viewModel = RouteViewModel(journeyModel)
        }

        clearRoute()
        addDisruptionHeader()
        for (legViewCellViewModel in viewModel?.content ?: listOf()) {
            // Each legType picks one builder; ChangeOfTransportation uses no data from the item.
            when (legViewCellViewModel.legType) {
                LegViewCellViewModel.LegType.Normal -> addLegCell(legViewCellViewModel)
                LegViewCellViewModel.LegType.Walk -> addWalkCell(legViewCellViewModel)
                LegViewCellViewModel.LegType.ChangeOfTransportation -> addChangeOfTransportCell()
                LegViewCellViewModel.LegType.Disruption ->
                    addDisruptionCell(legViewCellViewModel)
            }
        }
    }

    companion object {
        private fun onNextStopClicked(view: RouteView, model: LegViewCellViewModel, v: View) {
            view.showOpenMapsDialog(
                model.legs.arrivalLatitude,
                model.legs.arrivalLongitude
            )
        }

        private fun openMapsIntent(
            arrivalLatitude: String,
            arrivalLongitude: String,
            view: RouteView,
            d: DialogInterface,
            id: Int
        ) {
            try {
                LogHandler.logGAEvent(GAEvent.OpenMaps)

                // Commas become dots because a comma also separates latitude from longitude; for
                // example "59,91" and "10,75" give q=loc:59.91,10.75.
                val uriString = "https://maps.google.com/maps?z=20&t=m&q=loc:" +
                        arrivalLatitude.replace(",", ".") + "," +
                        arrivalLongitude.replace(",", ".")
                // If no app handles the VIEW intent, startActivity throws
                // ActivityNotFoundException; the catch shows the communication error alert for
                // this and any other exception in the block.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
                view.context.startActivity(intent)
            } catch (e: Exception) {
                FLAlertDialog.buildAlertDialog(
                    view.context,
                    view.context.getString(R.string.alert_communication_error_title),
                    view.context.getString(R.string.alert_communication_error_message)
                )
            }
        }
    }
}
