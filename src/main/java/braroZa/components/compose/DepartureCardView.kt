/*
 * Renders a Compose departure card inside a classic Android View, driven by a config object held
 * in Compose state. Callers pass a DepartureCardViewConfig to setCardConfig, and reading it in
 * Content makes each new config recompose the card. Content maps the config's journey to a card
 * variant, coloured time and track texts, an optional deviation tag and an accessibility
 * description, then hands them to the library DepartureCard. With no journey, a bare STANDARD card
 * with an empty click handler is shown. Clicks on a populated card go to the config's
 * safeClickListener with this view as argument. Station names for tags come from the journey's
 * legs or from StationService's origin station.
 */
package braroZa.components.compose

import android.content.Context
import android.util.AttributeSet

import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.stringResource

import braroZa.components.adapters.TransportTypeProvider
import braroZa.entities.JourneyModel
import braroZa.services.StationService

import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.UiText.UiAnnotatedString
import no.jalderex.jalderex.uilib.compose.components.ChevronAnimation
import no.jalderex.jalderex.uilib.compose.components.DepartureCard
import no.jalderex.jalderex.uilib.compose.components.DepartureCardVariant
import no.jalderex.jalderex.uilib.compose.components.DepartureDetails
import no.jalderex.jalderex.uilib.compose.components.DeviationTagData
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.extensions.capitalize
import no.jalderex.jalderex.uilib.compose.theme.*

class DepartureCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs) {

    // Held in Compose state so that replacing the whole config, rather than mutating it,
    // recomposes the card.
    private val cardConfig = mutableStateOf<DepartureCardViewConfig>(DepartureCardViewConfig())

    fun setCardConfig(value: DepartureCardViewConfig){
        cardConfig.value = value
    }

    @Composable
    override fun Content() {
        cardConfig.value.journey?.let { journey ->
            val isPassed = journey.hasDeparted
            val hasStrikeThrough = journey.hasStrikeThrough

            // A disrupted journey whose transport type string is "0" but which contains a leg of
            // transport type 3 gets the dedicated train-for-train-change tag instead of the tag
            // derived from its type code.
            val isTrainForTrainChange = journey.hasDisruption && journey.transportType.trim() == "0" && journey.legs.any { it.transportType == 3 }

            // Cancellation wins over every other tag; otherwise the tag comes from the integer
            // transport type, so transportType must parse with toInt or composition throws, and
            // fromTransportType may yield null for no tag.
            val deviationTagData = when {
                hasStrikeThrough -> DeviationTagData.Cancelled()
                isTrainForTrainChange -> DeviationTagData.Train(R.string.disruption_train_for_train_change, getDisplayStationName(journey))
                else -> DeviationTagData.fromTransportType(journey.transportType.toInt(), getDisplayStationName(journey))
            }
            // A departed journey greys its tag to match the disabled card.
            deviationTagData?.isDisabled = isPassed

            // Branch order sets priority: a cancelled journey is CANCELLED even if it has a tag,
            // and any tag outranks the empty-trip checks.
            val variant = when {
                hasStrikeThrough -> DepartureCardVariant.CANCELLED
                deviationTagData != null -> DepartureCardVariant.ALT_TRANSPORT
                journey.backendGeneratedEmptyTrip -> DepartureCardVariant.NO_TRAIN
                // && binds tighter than ||, so this means no legs at all, or exactly one leg whose
                // type is "NJ".
                journey.legs.isEmpty() || journey.legs.size == 1 && journey.legs.first().type == "NJ" -> DepartureCardVariant.NO_TRAIN
                else -> DepartureCardVariant.STANDARD
            }

            // Uses the short countdown text when isDepartureTimeBelowFifteenMin returns one, else
            // the plain formatted departure time.
            val departureTimeBelowFifteenMin = journey.isDepartureTimeBelowFifteenMin().takeIf { it.isNotEmpty() } ?: journey.departureTimeFormatted
            val arrivalTime = journey.arrivalTimeFormatted

            // Red for cancelled, warning colour when a deviation tag exists, primary otherwise;
            // the arrival colour below follows the same rule.
            val departureTimeColor = when {
                hasStrikeThrough -> LocalColors.labelCritical
                deviationTagData != null -> LocalColors.labelWarning
                else -> LocalColors.labelPrimary
            }
            val arrivalTimeColor = when {
                hasStrikeThrough -> LocalColors.labelCritical
                deviationTagData != null -> LocalColors.labelWarning
                else -> LocalColors.labelPrimary
            }

            val isStrikeThrough = journey.hasStrikeThrough
            // True only when the first leg and its first stop both exist and that stop is struck
            // through; any null along the chain gives false.
            val isFirstStopCancelled = journey.legs.firstOrNull()?.stops?.firstOrNull()?.hasStrikeThrough == true
            // A dash replaces the platform when it is unknown or the first stop is cancelled
            val platform = if (isStrikeThrough && isFirstStopCancelled) "\u2014" else journey.departurePlatform ?: "\u2014"

            val trackLabel = stringResource(id = R.string.realtime_track_label_placeholder, platform).capitalize()
            // The dash also serves as the marker for an unknown track, so comparing against it
            // selects the disabled colour.
            val trackColor = if (platform == "\u2014") LocalColors.labelDisabled else LocalColors.labelPrimary

            // The arrival time is left out when its formatted text is empty, and the track text is
            // never struck through.
            val details = DepartureDetails(
                departureTime = UiAnnotatedString(
                    departureTimeBelowFifteenMin, departureTimeColor, isStrikeThrough
                ),
                arrivalTime = if (arrivalTime.isNotEmpty()){
                    UiAnnotatedString(arrivalTime, arrivalTimeColor, isStrikeThrough)
                }else null,
                trackInformation = UiAnnotatedString(trackLabel, trackColor)
            )

            // Only NO_TRAIN cards get the trailing no-departures text.
            val infoTrailing = if (variant == DepartureCardVariant.NO_TRAIN) {
                UiAnnotatedString(
                    stringResource(id = R.string.realtime_no_departures), LocalColors.labelPrimary
                )
            } else null

            // The countdown chevron applies only to STANDARD or DELAY cards that depart within
            // fifteen minutes.
            val isCountdownNeeded = (variant == DepartureCardVariant.STANDARD || variant == DepartureCardVariant.DELAY) && journey.isDepartureWithinFifteenMin

            val position = cardConfig.value.position
            val isListTravelPlanner = cardConfig.value.isListTravelPlanner
            val contentDescription = UiText.UiString(journey.getContentDescription(position, isListTravelPlanner))

            // The countdown branch drops the deviation tag and trailing text and feeds the chevron
            // the current frame index from an infinite transition; that transition is remembered
            // only while this branch composes. The other branch turns the animation off with index
            // 0.
            if (isCountdownNeeded) {
                val infiniteTransition = rememberInfiniteTransition(label = "image transition")
                DepartureCard(
                    variant,
                    details,
                    null,
                    null,
                    true,
                    ChevronAnimation.imageIndex(infiniteTransition).value,
                    isPassed,
                    contentDescription
                )
            } else {
                DepartureCard(
                    variant,
                    details,
                    deviationTagData,
                    infoTrailing,
                    false,
                    0,
                    isPassed,
                    contentDescription
                )
            }

        } ?: no.jalderex.jalderex.uilib.compose.components.DepartureCard(
            variant = DepartureCardVariant.STANDARD
        ) {
            // No-operation
        }
    }

    // Returns the config currently held in state, as last set through setCardConfig.
    fun getCardConfig() : DepartureCardViewConfig {
        return cardConfig.value
    }

    // Local overload with the same name; the fully qualified call inside reaches the library
    // composable, not this function.
    @Composable
    private fun DepartureCard(
        variant: DepartureCardVariant,
        details: DepartureDetails,
        deviationTagData: DeviationTagData?,
        infoTrailing: UiText?,
        isCountdownAnimationOnTopTextNeeded: Boolean,
        iconPropertyAnimation: Int,
        isPassed: Boolean,
        contentDescription: UiText.UiString
    ) {
        no.jalderex.jalderex.uilib.compose.components.DepartureCard(
            variant = variant,
            details = details,
            deviationTag = deviationTagData,
            noTrainText = infoTrailing,
            animateChevron = isCountdownAnimationOnTopTextNeeded,
            position = iconPropertyAnimation,
            isDisabled = isPassed,
            contentDescription = contentDescription
        ) {
            // The config is read when the click happens, so the listener of the latest config is
            // used even if it was replaced after composition.
            cardConfig.value.safeClickListener.onClick(this@DepartureCardView)
        }
    }

    private fun getDisplayStationName(journey: JourneyModel): String {
        // With no legs the transfer lookup yields "". A first leg of type 6 or a
        // disrupted first leg names the origin station.
        return if (journey.legs.firstOrNull()?.transportType == 6 || journey.legs.firstOrNull()?.hasDisruption == true) {
            // An origin station without a name yields "".
            StationService.getInstance().fromStation.stationName ?: ""
        } else {
            getTransferStationName(journey)
        }
    }

    // Walks the legs before the first disrupted one and returns the last stop name of the first
    // leg whose type is not 6. Example: legs [type 6, type 1, disrupted] skip index 0 and return
    // leg 1's last stop. With no disrupted leg, indexOfFirst gives -1, the range is empty and ""
    // is returned.
    private fun getTransferStationName(journey: JourneyModel): String {
        val firstDisruptedLegIndex = journey.legs.indexOfFirst { it.hasDisruption }
        for (legIndex in 0 until firstDisruptedLegIndex) {
            if (journey.legs[legIndex].transportType != 6) {
                // Null stops or a null station name ends the search with "" rather than trying
                // later legs.
                return journey.legs[legIndex].stops?.last()?.stationName ?: return ""
            }
        }
        return ""
    }

    // Chooses the description by priority: cancelled, then disrupted, then the regular time and
    // track wording.
    @Composable
    private fun JourneyModel.getContentDescription(position: Int, isListTravelPlanner: Boolean): String {
        return if (hasStrikeThrough) {
            stringResource(R.string.accessibility_departure_list_cancel_label, departureTimeFormatted)
        } else if (hasDisruption) {
            val transportTypeStringResId = TransportTypeProvider.getStringResIdForTransportType(transportType.toInt())
            val departureTime = departureTimeFormatted
            val arrivalTime = arrivalTimeFormatted
            // The provider's -1 means no resource for this type, and the disruption label then
            // receives an empty transport phrase.
            val deviationTransportString = if (
                transportTypeStringResId != -1
            ) {
                stringResource(
                    transportTypeStringResId,
                    getDisplayStationName(this)
                )
            } else {
                ""
            }
            stringResource(R.string.accessibility_departure_list_disruption_label, departureTime, arrivalTime, deviationTransportString)
        } else {
            this.buildRegularContentDescription(position,isListTravelPlanner)
        }
    }

    @Composable
    private fun JourneyModel.buildRegularContentDescription(position: Int, isListTravelPlanner: Boolean): String {
        val belowFifteenMinTime = this.isDepartureTimeBelowFifteenMin().takeIf{ it.isNotEmpty() } ?: this.departureTimeFormatted
        val arrivalTime = this.arrivalTimeFormatted
        val platform = this.departurePlatform

        // The top card outside the travel planner list uses "upcoming departure" wording; every
        // other card uses the generic list wording.
        return if (position == 0 && isListTravelPlanner.not()) {
            if (platform != null) {
                // Treated as "now" when the time text is empty or, once trimmed, equals the
                // localized now string, which picks the time-only label variant.
                val isNow = if (belowFifteenMinTime.isEmpty()) true else belowFifteenMinTime.trim() == stringResource(R.string.generic_now)
                stringResource(
                    if (isNow) R.string.accessibility_realtime_upcoming_departure_time_label
                    else R.string.accessibility_realtime_upcoming_departure_label,
                    if (belowFifteenMinTime.isEmpty()) this.departureTimeFormatted else belowFifteenMinTime,
                    stringResource(R.string.realtime_track_label_placeholder, platform),
                    arrivalTime
                )
            } else {
                // Same now test as the platform branch, but the label has no track argument.
                val isNow = if (belowFifteenMinTime.isEmpty()) true else belowFifteenMinTime.trim() == stringResource(R.string.generic_now)
                stringResource(
                    if (isNow) R.string.accessibility_realtime_upcoming_departure_time_no_platform_label
                    else R.string.accessibility_realtime_upcoming_departure_no_platform_label,
                    if (belowFifteenMinTime.isEmpty()) this.departureTimeFormatted else belowFifteenMinTime,
                    arrivalTime
                )
            }
        } else {
            // A known platform adds the track phrase; a null platform falls back to the label
            // without a track.
            platform?.let {
                stringResource(R.string.accessibility_departure_list_departure_track_label, belowFifteenMinTime, stringResource(R.string.realtime_track_label_placeholder, it),
                    arrivalTime)
            } ?: stringResource(R.string.accessibility_departure_list_departure_label_android, belowFifteenMinTime, arrivalTime)
        }
    }
}
