/*
 * Shows a stop-by-stop detail list for one journey taken from the navigation arguments, drawn with
 * Compose inside a view-binding layout. When the view is created it inflates the binding, sets up
 * the activity's shared toolbar, and then sets Compose content. That content links the journey's
 * legs and stops into prev/next chains, walks every leg and stop to build a flat list of
 * DepartureDetailsListItem.Config, and passes that list to DepartureDetailsScreen. Walk legs
 * become rows that can open a map, and the stops of other legs get a type, position, platform,
 * badge, colours and accessibility text worked out from their neighbours. Leaving through the
 * toolbar back button or the registered back handler publishes a fragment result and pops the back
 * stack.
 */
package braroZa.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs

import braroZa.entities.LegModel
import braroZa.entities.LegType
import braroZa.entities.RouteLinkStopModel
import braroZa.entities.TransportType
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.services.StationService
import braroZa.utils.FLAlertDialog
import braroZa.utils.extensions.capitalize
import braroZa.utils.extensions.init
import braroZa.utils.extensions.launchWithCreated
import braroZa.utils.extensions.setToolbarAlignment
import braroZa.utils.extensions.showToolbarBackArrow

import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.FragmentRealTimeDetailedBinding
import no.jalderex.jalderex.uilib.compose.components.DepartureDetailsListItem
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.extensions.appendWithDot

import timber.log.Timber

/**
 * Relies on isAccessibilityTalkBackEnabled and registerOnBackEventHandler from
 * BaseProfileFragment; the binding is only valid from onCreateView until onDestroyView.
 */
class RealTimeDetailedFragment: BaseProfileFragment() {
    /**
     * The journey in these arguments supplies the legs, and linkLegs writes prev/next links
     * straight into those leg and stop objects, so the same objects are linked again each time the
     * content runs.
     */
    val args by navArgs<RealTimeDetailedFragmentArgs>()

    /**
     * Null outside the view lifecycle; binding throws if it is read then, so it may only be used
     * between onCreateView and onDestroyView.
     */
    private var _binding: FragmentRealTimeDetailedBinding? = null
    private val binding get() = _binding!!
    /**
     * Holds binding.root while the view exists and is cleared together with the binding.
     */
    private var rootView: View? = null
    /**
     * The toolbar belongs to the hosting activity and is only looked up here; it stays null if the
     * activity has no view with that id.
     */
    private var toolbar: Toolbar? = null

    companion object {
        /**
         * Request key under which popBackWithResult publishes its bundle; the receiving fragment
         * must listen with this same key.
         */
        const val FromDetailedToExpandedRealTimeKey = "from_detailed_to_expanded_real_time"
        /**
         * Boolean entry in the result bundle; popBackWithResult only ever sets it to true.
         */
        const val DetailedResultKey = "DetailedResult"
    }

    /**
     * Draws the configs as a full-size scrolling column on the primary background, one padded row
     * per config in list order. A top spacer and a large bottom spacer wrap the rows only when
     * there is at least one, so an empty list shows just the background.
     */
    @Composable
    fun DepartureDetailsScreen(configList: List<DepartureDetailsListItem.Config>) = LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalColors.current.backgroundPrimary)
    ) {
        if (configList.isNotEmpty()) {
            item { spacer40() }
        }

        configList.forEach { config ->
            item {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = LocalDimensions.current.xlarge
                        )
                ) {
                    // The Box only adds full width and xlarge horizontal padding; the row itself
                    // is drawn by Layout.
                    DepartureDetailsListItem.Layout(config)
                }
            }
        }

        if (configList.isNotEmpty()) {
            item { spacerXxxxLarge() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container, because the fragment attaches the returned root itself.
        _binding = FragmentRealTimeDetailedBinding.inflate(inflater, container, false)
        rootView = binding.root
        setupToolbar()
        // setupCompose reads binding, so it has to run after _binding is assigned above.
        setupCompose()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both references are dropped so that a fragment kept on the back stack does not hold on
        // to the destroyed view tree.
        rootView = null
        _binding = null
    }

    private fun setupToolbar() {
        // Looked up on the activity, not on this fragment's view, and every call below is
        // null-safe, so a missing toolbar simply skips the setup.
        toolbar = activity?.findViewById(R.id.toolbar)
        toolbar?.findViewById<View>(R.id.back_button)?.setOnClickListener {
            // Same path as the system back handler registered in onCreate, so the caller gets the
            // result whichever way the user leaves.
            popBackWithResult()
        }
        toolbar?.init(getString(R.string.realtime_detailed_info_title_label))
        toolbar?.setToolbarAlignment()
        toolbar?.showToolbarBackArrow()
        // With TalkBack on, the back image and back button are forced visible on top of whatever
        // showToolbarBackArrow sets.
        if (isAccessibilityTalkBackEnabled()) {
            toolbar?.findViewById<ImageView>(R.id.back_image)?.isVisible = true
            toolbar?.findViewById<View>(R.id.back_button)?.isVisible = true
        }
    }

    private fun setupCompose() {
        launchWithCreated {
            // Logged outside setContent, so it fires once per run of this block and not on each
            // recomposition.
            LogHandler.logGAEvent(GAEvent.DetailedTravelInfoDisruption)

            binding.composeView.setContent {
                // Built afresh on each run of this content, so a recomposition adds no items twice.
                val configList = mutableListOf<DepartureDetailsListItem.Config>()

                val legList = args.journey.legs
                // The loop below reads prevLeg, nextLeg and nextStop throughout, so the links must
                // be in place before it starts.
                legList.linkLegs()
                // Stations whose trimmed name matches this trimmed, localized airport name
                // (ignoring case) get a warning icon.
                val airport = stringResource(R.string.airport).trim()

                Timber.d("Journey departureTime: ${args.journey.departureTime}, " +
                        "departureTimeFormatted: ${args.journey.departureTimeFormatted}, " +
                        "disruption GUID: ${args.journey.disruptionGUID},")

                legList.forEach { currentLeg: LegModel ->

                    val legType = currentLeg.legType
                    // Compared with the list's first and last elements; with a single leg, both
                    // flags are true.
                    val isFirstLeg = currentLeg == legList.first()
                    val isLastLeg = currentLeg == legList.last()
                    val disruptionTitle = currentLeg.trimmedDisruptionTitle
                    val isJalderexDeviation = currentLeg.isJalderexDeviation

                    // This branch does not return, so any stops a walk leg has are still listed by
                    // the stop loop further down.
                    if (legType == LegType.Walk) {
                        val listItemPosition = if (isFirstLeg) {
                            DepartureDetailsListItem.Position.First
                        } else {
                            DepartureDetailsListItem.Position.Between
                        }

                        val transportTime = currentLeg.departureTimeFormatted
                        // The first leg starts at the journey's origin from StationService; any
                        // later walk starts at the last stop of the leg before it, and both fall
                        // back to an empty string.
                        val departureStationName = if (isFirstLeg) {
                            StationService.getInstance().fromStation.stationName ?: ""
                        } else {
                            currentLeg.prevLeg?.stops?.lastOrNull()?.stationName ?: ""
                        }
                        // Arrival is the next leg's first stop, or the journey's destination when
                        // there is no next leg.
                        val arrivalStationName = getToStationName(currentLeg)

                        // A platform is shown only when the walk follows a Journey leg, and it is
                        // the track where that leg arrived.
                        val platformName: String? = if (currentLeg.prevLeg?.legType == LegType.Journey) {
                            getTrackLabel(currentLeg.prevLeg?.arrivalPlatform)
                        } else {
                            null
                        }

                        // The dialog opened here appears only when both arrival coordinates are
                        // present; otherwise a tap does nothing.
                        val openMapsAction: (() -> Unit)? = {
                            showOpenMapsDialog(currentLeg.arrivalLatitude, currentLeg.arrivalLongitude)
                        }

                        val departureStationIsAirport = departureStationName.trim().equals(airport, ignoreCase = true)
                        val walkTime = currentLeg.durationInMinutes
                        val alternativeTransport = currentLeg.prevLeg
                        // The walk row gets a warning outline when the leg just before it is
                        // alternative transport.
                        val cotOutline = if (alternativeTransport != null && alternativeTransport.isAlternativeTransport) {
                            LocalColors.current.borderWarning
                        } else {
                            null
                        }

                        // The label joins the departure wording, the walk description (added with
                        // appendWithDot) and the map-button hint.
                        val accessibilityLabel = buildString {
                            val departureDetails = if (isFirstLeg) {
                                stringResource(
                                    R.string.accessibility_departure_details_first_station_no_platform_label,
                                    transportTime,
                                    departureStationName
                                )
                            } else {
                                stringResource(
                                    R.string.accessibility_departure_details_stopping_label,
                                    transportTime,
                                    departureStationName
                                )
                            }
                            append(departureDetails)
                            // The walk minutes are formatted through resources.getString because
                            // the value is nested inside another string resource.
                            appendWithDot(
                                stringResource(
                                    R.string.accessibility_departure_alttransp_walk_label,
                                    resources.getString(R.string.direction_walk_min_label, walkTime),
                                    departureStationName,
                                    arrivalStationName
                                )
                            )
                            append(
                                stringResource(
                                    R.string.accessibility_button_hint_alt_android,
                                    stringResource(R.string.departure_find_in_map_label)
                                )
                            )
                        }

                        // The walk minutes go into the departureTime field, which this row uses as
                        // its badge text.
                        configList.add(DepartureDetailsListItem.Config(
                            type = DepartureDetailsListItem.Type.Walk,
                            position = listItemPosition,
                            transportTime = transportTime,
                            departureStationName = departureStationName,
                            platformName = platformName,
                            onAction = openMapsAction,
                            iconIsWarning = departureStationIsAirport,
                            showBadge = true,
                            departureTime = walkTime,
                            outlineColor = cotOutline,
                            accessibilityLabel = accessibilityLabel
                        ))

                        // When a walk ends the journey, no later leg supplies a final stop, so a
                        // closing row at the destination with position Last is added.
                        if (isLastLeg) {
                            val arrivalTime = currentLeg.arrivalTimeFormatted
                            val arrivalStation = StationService.getInstance().toStation.stationName ?: ""
                            val iconIsWarning = arrivalStation.trim().equals(airport, ignoreCase = true)

                            configList.add(DepartureDetailsListItem.Config(
                                type = DepartureDetailsListItem.Type.Jalderex,
                                position = DepartureDetailsListItem.Position.Last,
                                transportTime = arrivalTime,
                                departureStationName = arrivalStation,
                                iconIsWarning = iconIsWarning,
                                showBadge = false,
                                accessibilityLabel = stringResource(
                                    R.string.accessibility_departure_details_last_station_no_platform_label,
                                    arrivalTime,
                                    arrivalStation
                                )
                            ))
                        }
                    }

                    // Null stops count as an empty list, so a leg without stops adds nothing in
                    // the loop below.
                    val legStops: List<RouteLinkStopModel> = currentLeg.stops ?: emptyList()
                    // The first struck-through stop of this leg; the badge rule below uses it to
                    // find the stop just before the cancellation begins.
                    val cancelledTargetStop = legStops.firstOrNull { it.hasStrikeThrough }
                    legStops.forEach { currentStop: RouteLinkStopModel ->
                        Timber.d("Stop Name: ${currentStop.stationName}, " +
                                "Departure Time: ${currentStop.departureTime}, " +
                                "Arrival Time: ${currentStop.arrivalTime}, " +
                                "hasStrikeThrough: ${currentStop.hasStrikeThrough}")

                        val isFirstStop = currentStop == legStops.first()
                        val isLastStop = currentStop == legStops.last()
                        // This is the last stop before a walk. No regular row is added for it,
                        // because the walk row already starts from this same station.
                        val isNextStopCOTDepartureStation = isLastStop && currentLeg.nextLeg?.legType == LegType.Walk

                        // Change of transport: the last stop here has the same name as the next
                        // leg's first stop. For example, a leg ending at A followed by a leg
                        // starting at A marks this stop at A.
                        val isNextStopCOT = isLastStop && currentStop.stationName == currentLeg.nextLeg?.stops?.firstOrNull()?.stationName

                        val isThisStopCancelled: Boolean = currentStop.hasStrikeThrough ?: false
                        // Only the next stop within this same leg is checked, because linkLegs
                        // never links stops across legs.
                        val isNextStopCancelled: Boolean = currentStop.nextStop?.hasStrikeThrough ?: false
                        val departureStationIsAirport = currentStop.stationName.trim().equals(airport, ignoreCase = true)

                        // The last stop shows when the transport arrives there; every other stop
                        // shows when it leaves.
                        val transportTime = if (isLastStop) {
                            currentStop.arrivalTimeFormatted
                        } else {
                            currentStop.departureTimeFormatted
                        }

                        // Determine platform name to show on this departure
                        val platformName: String? = if (!isThisStopCancelled && !isNextStopCancelled) {
                            // Only check if train/bus/subway etc spesific platform logic if transport is still going
                            if (currentLeg.legType == LegType.Journey || (currentLeg.legType == LegType.Disruption && currentLeg.transportTypeEnum == TransportType.Train)) {
                                // A track is shown only at the two ends of a leg; stops in between
                                // never get one.
                                if (isFirstStop) {
                                    // First stop train departure
                                    getTrackLabel(currentLeg.departurePlatform)
                                } else if (isLastStop) {
                                    // Last stop transport arrival
                                    getTrackLabel(currentLeg.arrivalPlatform)
                                } else {
                                    // Transport station in the middle of the leg
                                    null
                                }
                            } else {
                                // Any other type of leg other than train/bus etc
                                null
                            }
                        } else {
                            // Cancelled
                            null
                        }

                        // Determine type/icon to show on the list item
                        val itemType = when {
                            // Order matters here. Change of transport beats a Jalderex deviation,
                            // and both beat the transport type. Cancelled is reached only for legs
                            // that are not a deviation and have none of the four listed transport
                            // types.
                            isNextStopCOT -> DepartureDetailsListItem.Type.ChangeOfTransport
                            isJalderexDeviation -> DepartureDetailsListItem.Type.JalderexDeviation
                            currentLeg.transportTypeEnum == TransportType.Bus -> DepartureDetailsListItem.Type.Bus
                            currentLeg.transportTypeEnum == TransportType.Taxi -> DepartureDetailsListItem.Type.Taxi
                            currentLeg.transportTypeEnum == TransportType.Train -> DepartureDetailsListItem.Type.Train
                            currentLeg.transportTypeEnum == TransportType.Subway -> DepartureDetailsListItem.Type.Subway
                            // For example, a Bus leg whose next stop is cancelled still gets
                            // Type.Bus here, and only the badge, colour and label rules below
                            // reflect the cancellation.
                            isThisStopCancelled || isNextStopCancelled -> DepartureDetailsListItem.Type.Cancelled
                            else -> DepartureDetailsListItem.Type.Jalderex
                        }

                        // Determine list item position for single item layouts.
                        // Should only be First, Last or Between here
                        val itemPosition = when {
                            // Is this leg the first leg AND is this stop the first stop in this leg?
                            (isFirstLeg && isFirstStop) -> DepartureDetailsListItem.Position.First
                            // Is this leg the last leg AND is this stop the last stop in this leg?
                            (isLastLeg && isLastStop) -> DepartureDetailsListItem.Position.Last
                            else -> DepartureDetailsListItem.Position.Between
                        }

                        // A leg counts as normal when its numeric transport type is between 1 and
                        // 4 inclusive.
                        val isNormalLeg = (currentLeg.transportType in 1..4)

                        // Determine if the badge should be displayed
                        val showBadge = when {
                            (isNextStopCOT) -> true
                            // Deviation and normal legs show a badge only on their first stop,
                            // since the earlier change-of-transport case has already returned
                            // true.
                            isJalderexDeviation -> isFirstStop
                            isNormalLeg -> isFirstStop
                            // Reached only for legs that are neither deviation nor normal.
                            // Example: stops A, B, C with only C struck out gives
                            // cancelledTargetStop C, so A gets a badge as the first stop and B
                            // gets one because its nextStop is C.
                            isThisStopCancelled || isNextStopCancelled -> {
                                // The first stop and the stop right before the first cancelled stop get the badge
                                isFirstStop || currentStop.nextStop == cancelledTargetStop
                            }
                            else -> isFirstStop
                        }

                        Timber.d("Stop Name: ${currentStop.stationName}, " +
                                "isJalderexDeviation: $isJalderexDeviation, " +
                                "isNextStopCOT: $isNextStopCOT, " +
                                "TransportType: ${currentLeg.transportTypeEnum}, " +
                                "isThisStopCancelled: $isThisStopCancelled, " +
                                "isNextStopCancelled: $isNextStopCancelled, " +
                                "type: $itemType, " +
                                "showBadge: $showBadge")

                        // Determine what label to show for the disruption cell, based on the numeric transport type of the leg
                        val disruptionLabel: String? = when (currentLeg.transportType) {
                            // For every numeric type from 1 to 4, an empty disruption title gives
                            // no label.
                            1, 2 -> {
                                if (disruptionTitle.isEmpty()) {
                                    null
                                } else {
                                    disruptionTitle
                                }
                            }
                            3 -> {
                                if (disruptionTitle.isEmpty()) {
                                    null
                                } else {
                                    // For example, "Tog R10" or "Train R10" has the first matching
                                    // word removed and is trimmed to "R10", which then fills the
                                    // line-information string.
                                    if (disruptionTitle.startsWith("Tog", ignoreCase = true) ||
                                        disruptionTitle.startsWith("Train", ignoreCase = true)) {
                                        val lineNumber = disruptionTitle.replaceFirst("Tog", "", ignoreCase = true)
                                            .replaceFirst("Train", "", ignoreCase = true)
                                            .trim()
                                        getString(R.string.disruption_vytrain_line_information, lineNumber)
                                    } else {
                                        if (isJalderexDeviation) {
                                            // legStops.last() is safe because this code only runs
                                            // inside the loop over a non-empty legStops; trim
                                            // drops the leading space when legName is null, so a
                                            // last stop X gives just "X".
                                            if (isFirstStop) {
                                                "${currentLeg.legName ?: ""} ${legStops.last().stationName}".trim()
                                            } else {
                                                null
                                            }
                                        } else {
                                            disruptionTitle
                                        }
                                    }
                                }
                            }
                            4 -> {
                                if (disruptionTitle.isEmpty()) {
                                    null
                                } else {
                                    disruptionTitle
                                }
                            }
                            else -> {
                                // Any other numeric type labels only the first stop, with the leg
                                // name followed by the leg's final stop.
                                if (isFirstStop) {
                                    "${currentLeg.legName ?: ""} ${legStops.last().stationName}".trim()
                                } else {
                                    null
                                }
                            }
                        }

                        // Determine what color to use for the badge
                        val badgeColor = when {
                            (isNextStopCOT && currentLeg.isAlternativeTransport) -> LocalColors.current.borderWarning
                            (isNextStopCancelled && !isThisStopCancelled) -> LocalColors.current.backgroundOpposite
                            else -> null
                        }

                        val departureStationNameColor = when {
                            (isNextStopCancelled && !isThisStopCancelled) -> LocalColors.current.labelPrimary
                            else -> null
                        }

                        val accessibilityLabel = buildString {
                            // Uses != true, so a missing next stop counts as not cancelled, the
                            // same as isNextStopCancelled.
                            if (!isThisStopCancelled && currentStop.nextStop?.hasStrikeThrough != true) {
                                // Alternative transport with badge is described further down
                                if (!(currentLeg.isAlternativeTransport && showBadge)) {
                                    // Regular departure
                                    val departureDetails = if (isFirstStop) {
                                        // A platform that is empty or equals the dash placeholder
                                        // from getNoTrackLabel counts as no platform, so the
                                        // placeholder is never read aloud as a track.
                                        if (platformName.isNullOrEmpty() || platformName == getNoTrackLabel()) {
                                            // No platform
                                            stringResource(
                                                R.string.accessibility_departure_details_first_station_no_platform_label,
                                                transportTime,
                                                currentStop.stationName
                                            )
                                        } else {
                                            // Show platform
                                            stringResource(
                                                R.string.accessibility_departure_details_first_station_label,
                                                transportTime,
                                                currentStop.stationName,
                                                platformName
                                            )
                                        }
                                    } else if (isLastStop) {
                                        // Last stop
                                        stringResource(
                                            R.string.accessibility_departure_details_last_station_no_platform_label,
                                            transportTime,
                                            currentStop.stationName
                                        )
                                    } else {
                                        // Intermediate stop
                                        stringResource(
                                            R.string.accessibility_departure_details_stopping_label,
                                            transportTime,
                                            currentStop.stationName
                                        )
                                    }
                                    append(departureDetails)
                                }
                            } else {
                                // This stop or the next stop is cancelled
                                if (isFirstLeg && isFirstStop) {
                                    // The journey's very first stop uses the cancelled-departure
                                    // wording; every other cancelled stop uses the
                                    // cancellation-list wording.
                                    appendWithDot(stringResource(
                                        R.string.accessibility_departure_cancelled_alt,
                                        currentStop.stationName,
                                        transportTime
                                    ))
                                } else {
                                    appendWithDot(stringResource(
                                        R.string.accessibility_departure_list_cancel_label_alt,
                                        currentStop.stationName,
                                        transportTime
                                    ))
                                }
                            }

                            if (isNextStopCOT) {
                                appendWithDot(stringResource(R.string.realtime_change_of_transport_label))
                            } else if (currentLeg.isAlternativeTransport && showBadge) {
                                // Missing disruption label, next stop name or next arrival time
                                // become empty strings in the spoken text instead of failing.
                                appendWithDot(stringResource(
                                    R.string.accessibility_depature_disruption,
                                    disruptionLabel ?: "",
                                    currentStop.stationName,
                                    transportTime,
                                    currentStop.nextStop?.stationName ?: "",
                                    currentStop.nextStop?.arrivalTimeFormatted ?: ""
                                ))
                            }
                        }

                        if (!isNextStopCOTDepartureStation) {
                            // Don't show the normal stop item if this stop is about to be skipped
                            configList.add(DepartureDetailsListItem.Config(
                                type = itemType,
                                position = itemPosition,
                                transportTime = transportTime,
                                departureStationName = currentStop.stationName,
                                arrivalStationName = null,
                                platformName = platformName,
                                iconIsWarning = departureStationIsAirport,
                                showBadge = showBadge,
                                departureTime = disruptionLabel,
                                departureStationNameColor = departureStationNameColor,
                                outlineColor = badgeColor,
                                accessibilityLabel = accessibilityLabel
                            ))
                        }
                    }
                }

                // The list is passed on only after every leg and stop has been processed, so rows
                // appear in journey order.
                DepartureDetailsScreen(configList = configList)
            }
        }
    }

    /**
     * Links each leg and each stop to its neighbours by index. Ends get no neighbour and their
     * fields are left as they were, not cleared. Stops are linked only within one leg: with legs
     * L0 and L1, L0.nextLeg is L1, but L0's last stop gets no nextStop pointing into L1.
     */
    private fun List<LegModel>.linkLegs() {
        forEachIndexed { myCounter, leg ->
            // Set the nextLeg and prevLeg
            if (myCounter + 1 in this.indices) {
                leg.nextLeg = this[myCounter + 1]
            }
            if (myCounter - 1 in this.indices) {
                leg.prevLeg = this[myCounter - 1]
            }

            val legStops: List<RouteLinkStopModel> = leg.stops ?: emptyList()

            // Set the nextStop and prevStop for each stop in this leg
            legStops.forEachIndexed { index, stop ->
                if (index + 1 in legStops.indices) {
                    stop.nextStop = legStops[index + 1]
                }
                if (index - 1 in legStops.indices) {
                    stop.prevStop = legStops[index - 1]
                }
            }
        }
    }

    @Composable
    fun getNoTrackLabel(): String {
        // The placeholder track label filled with an en dash and capitalized; getTrackLabel falls
        // back to it, and the accessibility text compares platforms against it.
        return stringResource(
            R.string.realtime_track_label_placeholder,
            "–"
        ).capitalize()
    }

    @Composable
    fun getTrackLabel(platformName: String?): String {
        // The name is trimmed first, so a platform made only of whitespace also gets the
        // placeholder.
        return if (platformName?.trim().isNullOrEmpty()) {
            // No platform name should show a placeholder
            getNoTrackLabel()
        } else {
            stringResource(
                R.string.realtime_track_label_placeholder,
                platformName
            ).capitalize()
        }
    }

    @Composable
    fun getToStationName(legModel: LegModel): String {
        // Falls back to the journey destination when there is no next leg or it has no stops, and
        // to an empty string after that.
        return legModel.nextLeg?.stops?.firstOrNull()?.stationName ?: StationService.getInstance().toStation.stationName ?: ""
    }

    fun showOpenMapsDialog(arrivalLatitude: String?, arrivalLongitude: String?) {
        // Does nothing when the fragment has no context or when either coordinate is null or
        // empty.
        context?.also { context ->
            if (!arrivalLatitude.isNullOrEmpty() && !arrivalLongitude.isNullOrEmpty()) {
                FLAlertDialog.buildAlertDialog(
                    context = context,
                    title = context.getString(R.string.alert_open_google_maps_next_stop_message),
                    message = "",
                    hasCancel = true,
                    yesButtonText = context.getString(R.string.generic_open),
                    yesClickListener = { _, _ ->
                        try {
                            LogHandler.logGAEvent(GAEvent.OpenMaps)
                            // Commas become dots, so a decimal-comma coordinate such as 59,91 is
                            // sent as 59.91 in the map query.
                            val mapUrl = "https://maps.google.com/maps?z=5&t=m&q=loc:${arrivalLatitude.replace(",", ".")},${arrivalLongitude.replace(",", ".")}"
                            Timber.d("openGoogleMaps, uri: $mapUrl")
                            val intent = Intent(Intent.ACTION_VIEW, mapUrl.toUri())
                            // Any exception thrown while logging or starting the view intent, such
                            // as having no app that can handle it, shows the communication-error
                            // dialog instead.
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            FLAlertDialog.buildAlertDialog(
                                context,
                                context.getString(R.string.alert_communication_error_title),
                                context.getString(R.string.alert_communication_error_message)
                            )
                        }
                    }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system back action goes through the same result-and-pop path as the toolbar back
        // button.
        registerOnBackEventHandler { popBackWithResult() }
    }

    fun popBackWithResult() {
        val bundle = Bundle().apply {
            putBoolean(DetailedResultKey, true)
        }
        // The result is published only while the fragment is added; the pop is attempted through
        // the view, which does nothing when there is no view.
        if (isAdded) setFragmentResult(FromDetailedToExpandedRealTimeKey, bundle)
        view?.findNavController()?.popBackStack()
    }
}
