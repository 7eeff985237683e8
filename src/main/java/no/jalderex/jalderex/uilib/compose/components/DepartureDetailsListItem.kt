/*
 * Draws one stop row of a journey's departure details (time, route line with a dot, station and an
 * optional transport badge) and provides preview lists that stack such rows. Both public Layout
 * overloads end in the same private Item call. The Config form takes the ring and line halves from
 * Position unless its flags override them, while the parameter form takes the ring directly. Item
 * maps the Type to a TransportType config, which supplies the line style and the badge, and a
 * non-null lineColor overrides that colour for the line, the dot and the badge border. The preview
 * builders are LazyListScope extensions, so any LazyColumn can reuse the same row sequences, and
 * each one passes one original time through to every row.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider as HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.compose.components.DepartureDetailsListItem.Position
import no.jalderex.jalderex.uilib.compose.components.DepartureDetailsListItem.Type
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.*

@Preview(showBackground = true, backgroundColor = 0xFF121B20, locale = "nb", group = "fontScale1")
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    group = "fontScale2",
    fontScale = 2.0f,
)
@Composable
fun DepartureDetailsFivePreview() {
    // The 16 dp padding insets the whole list. previewItemsFive gets null and sets no arrivalTime,
    // so no row shows a struck-through second time.
    LazyColumn(modifier = Modifier.padding(16.dp)) {
        previewItemsFive(null)
    }
}

/**
 * Each preview is declared twice: once in the nb locale at normal font scale, and once at font
 * scale 2.0. At 2.0 the text doubles while the time column keeps its fixed 56 dp width, which
 * shows how times and two-line station names fit.
 */
@Preview(showBackground = true, backgroundColor = 0xFF121B20, locale = "nb", group = "fontScale1")
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    group = "fontScale2",
    fontScale = 2.0f,
)
@Composable
fun DepartureDetailsFourPreview() {
    LazyColumn(modifier = Modifier.padding(16.dp)) {
        // A null original time leaves every row of this sequence with a single time line.
        previewItemsFour(null)
    }
}

/**
 * Previews a cancelled leg of three rows, from First to Last, then one Jalderex row between
 * dividers. originalDepTime becomes the struck-through second time on every row.
 */
fun LazyListScope.previewItemsFour(originalDepTime: String?) {
    item {
        with(DepartureDetailsListItem) {
            // The Cancelled config is built from showBadge alone, so bottomBarText "3" never
            // reaches the badge. infoActionClick still makes the badge clickable in Item, because
            // Cancelled is not Walk.
            Layout(
                type = Type.Cancelled,
                position = Position.First,
                departureTime = "08:58",
                station = "Oslo S",
                secondaryScheduledDepartureTime = originalDepTime,
                showBottomBar = true,
                bottomBarText = "3",
                infoActionClick = { },
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Cancelled,
                position = Position.Between,
                departureTime = "09:15",
                station = "Lilleström",
                secondaryScheduledDepartureTime = originalDepTime,
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            // showCircle turns this row's dot into a 2 dp ring. Without it, a Last row would still
            // end its line but keep the filled dot.
            Layout(
                type = Type.Cancelled,
                position = Position.Last,
                departureTime = "09:22",
                station = "Oslo lufthavn",
                secondaryScheduledDepartureTime = originalDepTime,
                showCircle = true,
            )
        }
    }

    // The divider and the 16 dp spacer are separate list items. Together they set the cancelled
    // leg apart from the Jalderex row below.
    item { HorizontalDivider() }
    item {
        Spacer(modifier = Modifier.height(16.dp))
    }

    item {
        with(DepartureDetailsListItem) {
            // A lone Between row still draws both line halves, so this single row shows a line
            // running off above and below between the two dividers.
            Layout(
                type = Type.Jalderex,
                position = Position.Between,
                departureTime = "09:15",
                station = "Lilleström",
                secondaryScheduledDepartureTime = originalDepTime,
            )
        }
    }
    item { HorizontalDivider() }
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20, locale = "nb", group = "fontScale1")
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    group = "fontScale2",
    fontScale = 2.0f,
)
@Composable
fun DepartureDetailsThreePreview() {
    LazyColumn(modifier = Modifier.padding(16.dp)) {
        // Named argument, same effect as the positional null in the other previews: no second time
        // line on any row.
        previewItemsThree(originalDepTime = null)
    }
}

/**
 * Walk, Bus and Jalderex rows share one list from a single First row to a single Last row, so this
 * shows how rows of different Type join in one sequence.
 */
fun LazyListScope.previewItemsThree(originalDepTime: String?) {
    item {
        with(DepartureDetailsListItem) {
            // The Walk config receives the badge text "3" and the click. Item never adds a
            // clickable for Walk, and no infoActionClick is given, so this badge has no click at
            // all.
            Layout(
                type = Type.Walk,
                position = Position.First,
                departureTime = "09:56",
                station = "Drammen",
                secondaryScheduledDepartureTime = originalDepTime,
                showBottomBar = true,
                bottomBarText = "3",
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            // The empty trailing lambda is infoActionClick. This Bus badge has no text, yet it
            // still gets a clickable modifier, and the lambda also goes into the Bus config.
            Layout(
                type = Type.Bus,
                position = Position.Between,
                departureTime = "09:59",
                station = "Strømsø torg",
                secondaryScheduledDepartureTime = originalDepTime,
                showBottomBar = true,
            ) { }
        }
    }
    item {
        with(DepartureDetailsListItem) {
            // Several rows share 10:29. Each row renders its own time, and nothing merges or hides
            // equal values.
            Layout(
                type = Type.Bus,
                position = Position.Between,
                departureTime = "10:29",
                station = "Asker",
                secondaryScheduledDepartureTime = originalDepTime,
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Bus,
                position = Position.Between,
                departureTime = "10:29",
                station = "Sandvika",
                secondaryScheduledDepartureTime = originalDepTime,
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Bus,
                position = Position.Between,
                departureTime = "10:29",
                station = "Lysaker",
                secondaryScheduledDepartureTime = originalDepTime,
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Walk,
                position = Position.Between,
                departureTime = "10:29",
                station = "Sjøsiden bussterminal",
                secondaryScheduledDepartureTime = originalDepTime,
                showBottomBar = true,
                bottomBarText = "3",
            )
        }
    }

    // The Jalderex segment starts here, after the walking row. This Between row carries both a
    // track in rightInfo and a bottom bar naming the line.
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Jalderex,
                position = Position.Between,
                departureTime = "10:32",
                station = "Oslo S",
                secondaryScheduledDepartureTime = originalDepTime,
                rightInfo = "Spor 13",
                showBottomBar = true,
                bottomBarText = "FLY1 Oslo lufthavn",
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Jalderex,
                position = Position.Between,
                departureTime = "10:40",
                station = "Sandvika",
                secondaryScheduledDepartureTime = originalDepTime,
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Jalderex,
                position = Position.Between,
                departureTime = "10:46",
                station = "Lysaker",
                secondaryScheduledDepartureTime = originalDepTime,
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Jalderex,
                position = Position.Between,
                departureTime = "10:49",
                station = "Skøyen",
                secondaryScheduledDepartureTime = originalDepTime,
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Jalderex,
                position = Position.Between,
                departureTime = "10:53",
                station = "Nationaltheatret",
                secondaryScheduledDepartureTime = originalDepTime,
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            // The final Jalderex row closes the line with a ring dot and puts its arrival track in
            // rightInfo, which shares one line with the station name.
            Layout(
                type = Type.Jalderex,
                position = Position.Last,
                departureTime = "11:22",
                station = "Oslo lufthavn",
                secondaryScheduledDepartureTime = originalDepTime,
                rightInfo = "Spor 2",
                showCircle = true,
            )
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20, locale = "nb", group = "fontScale1")
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    group = "fontScale2",
    fontScale = 2.0f,
)
@Composable
fun DepartureDetailsTwoPreview() {
    LazyColumn(modifier = Modifier.padding(16.dp)) {
        // Builds the two-route variant with no original time.
        previewItemsTwo(originalDepTime = null)
    }
}

fun LazyListScope.previewItemsTwo(originalDepTime: String?) {
    item {
        with(DepartureDetailsListItem) {
            // This opening Walk row matches the one in previewItemsThree, so both variants start
            // the same way.
            Layout(
                type = Type.Walk,
                position = Position.First,
                departureTime = "09:56",
                station = "Drammen",
                secondaryScheduledDepartureTime = originalDepTime,
                showBottomBar = true,
                bottomBarText = "3",
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            // As in previewItemsThree, {} makes the text-less Bus badge clickable.
            Layout(
                type = Type.Bus,
                position = Position.Between,
                departureTime = "09:59",
                station = "Strømsø torg",
                secondaryScheduledDepartureTime = originalDepTime,
                showBottomBar = true,
            ) {}
        }
    }
    // This two-route variant replaces the three bus stops with one walking row before the Jalderex
    // segment.
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Walk,
                position = Position.Between,
                departureTime = "10:29",
                station = "Asker sørside buss",
                secondaryScheduledDepartureTime = originalDepTime,
                showBottomBar = true,
                bottomBarText = "3",
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            // The Jalderex config takes the badge text but not onClick. With no infoActionClick
            // here, Item adds no clickable either, so the badge has no click.
            Layout(
                type = Type.Jalderex,
                position = Position.Between,
                departureTime = "10:32",
                station = "Asker",
                secondaryScheduledDepartureTime = originalDepTime,
                rightInfo = "Spor 2",
                showBottomBar = true,
                bottomBarText = "FLY1 Oslo lufthavn",
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Jalderex,
                position = Position.Between,
                departureTime = "10:40",
                station = "Sandvika",
                secondaryScheduledDepartureTime = originalDepTime,
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Jalderex,
                position = Position.Between,
                departureTime = "10:46",
                station = "Lysaker",
                secondaryScheduledDepartureTime = originalDepTime,
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Jalderex,
                position = Position.Between,
                departureTime = "10:49",
                station = "Skøyen",
                secondaryScheduledDepartureTime = originalDepTime,
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Jalderex,
                position = Position.Between,
                departureTime = "10:53",
                station = "Nationaltheatret",
                secondaryScheduledDepartureTime = originalDepTime,
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            // The Last row closes the line with a ring, as in the other variants, and reuses the
            // same track text.
            Layout(
                type = Type.Jalderex,
                position = Position.Last,
                departureTime = "11:22",
                station = "Oslo lufthavn",
                secondaryScheduledDepartureTime = originalDepTime,
                rightInfo = "Spor 2",
                showCircle = true,
            )
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20, locale = "nb", group = "fontScale1")
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    group = "fontScale2",
    fontScale = 2.0f,
)
@Composable
fun DepartureDetailsOnePreview() {
    LazyColumn(modifier = Modifier.padding(16.dp)) {
        // Positional null, the same as originalDepTime = null.
        previewItemsOne(null)
    }
}

/**
 * Shows two separate journeys in one list, split by a divider: a two-row trip and a five-row trip.
 */
fun LazyListScope.previewItemsOne(originalDepTime: String?) {
    item {
        with(DepartureDetailsListItem) {
            // showCircle is set to false explicitly, so this First row gets a filled dot and no
            // upper line half.
            Layout(
                type = Type.Jalderex,
                position = Position.First,
                departureTime = "08:58",
                station = "Oslo S",
                secondaryScheduledDepartureTime = originalDepTime,
                rightInfo = "Spor 13",
                showCircle = false,
                showBottomBar = true,
                bottomBarText = "FLY1 Oslo lufthavn",
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Jalderex,
                position = Position.Last,
                departureTime = "09:22",
                station = "Oslo lufthavn",
                secondaryScheduledDepartureTime = originalDepTime,
                rightInfo = "Spor 2",
                showCircle = true,
            )
        }
    }
    // The divider is its own list item. The Last row above has already ended its line, and the
    // First row below starts a new one, so the two routes never join.
    item { HorizontalDivider() }
    item {
        with(DepartureDetailsListItem) {
            // The parameter form lets a First row show the ring, as here. The Config form cannot,
            // because it ties the ring to Position.Last.
            Layout(
                type = Type.Jalderex,
                position = Position.First,
                departureTime = "09:00",
                station = "Oslo lufthavn",
                secondaryScheduledDepartureTime = originalDepTime,
                rightInfo = "Spor 3",
                showCircle = true,
                showBottomBar = true,
                bottomBarText = "FLY2 Stabekk",
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Jalderex,
                position = Position.Between,
                departureTime = "09:12",
                station = "Lillestrøm",
                secondaryScheduledDepartureTime = originalDepTime,
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Jalderex,
                position = Position.Between,
                departureTime = "09:22",
                station = "Oslo S",
                secondaryScheduledDepartureTime = originalDepTime,
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Jalderex,
                position = Position.Between,
                departureTime = "09:26",
                station = "Nationaltheatret",
                secondaryScheduledDepartureTime = originalDepTime,
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            // This Last row keeps the filled dot because showCircle defaults to false. Its line
            // still stops at the dot.
            Layout(
                type = Type.Jalderex,
                position = Position.Last,
                departureTime = "09:40",
                station = "Skøyen",
                secondaryScheduledDepartureTime = originalDepTime,
                rightInfo = "Spor –",
            )
        }
    }
}

/**
 * Unlike the other builders, this one opens with a divider and has no First row. It previews the
 * middle and end of a journey that mixes Bus, ChangeOfTransport and JalderexDeviation rows.
 */
fun LazyListScope.previewItemsFive(originalDepTime: String?) {
    // Starting with a divider and then a Between row makes the preview begin mid-journey, with an
    // upper line half running up toward the divider.
    item { HorizontalDivider() }
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Bus,
                position = Position.Between,
                departureTime = "10:29",
                station = "Asker",
                secondaryScheduledDepartureTime = originalDepTime,
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Bus,
                position = Position.Between,
                departureTime = "10:29",
                station = "Sandvika",
                secondaryScheduledDepartureTime = originalDepTime,
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            // borderWarning as borderColor recolours this row's line halves and its dot, and
            // outlines its badge with a 1 dp border. No bottomBarText is set, so the badge has no
            // text.
            Layout(
                type = Type.ChangeOfTransport,
                position = Position.Between,
                departureTime = "10:29",
                station = "Lysaker",
                secondaryScheduledDepartureTime = originalDepTime,
                showBottomBar = true,
                borderColor = LocalColors.borderWarning,
            )
        }
    }
    // The JalderexDeviation row carries a track and a bottom bar text, like the regular Jalderex
    // rows elsewhere.
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.JalderexDeviation,
                position = Position.Between,
                departureTime = "10:29",
                station = "Lysaker",
                secondaryScheduledDepartureTime = originalDepTime,
                rightInfo = "Spor 2",
                showBottomBar = true,
                bottomBarText = "FLY1 Oslo lufthavn",
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Bus,
                position = Position.Between,
                departureTime = "10:29",
                station = "Sandvika",
                secondaryScheduledDepartureTime = originalDepTime,
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            Layout(
                type = Type.Bus,
                position = Position.Between,
                departureTime = "10:29",
                station = "Lysaker",
                secondaryScheduledDepartureTime = originalDepTime,
            )
        }
    }
    item {
        with(DepartureDetailsListItem) {
            // A JalderexDeviation Last row with no showCircle: filled dot, no lower half, and the
            // track shown at the right.
            Layout(
                type = Type.JalderexDeviation,
                position = Position.Last,
                departureTime = "10:29",
                station = "Drammen",
                secondaryScheduledDepartureTime = originalDepTime,
                rightInfo = "Spor 2",
            )
        }
    }
}

/**
 * One stop row of the departure details list: the time, the route line with its stop dot, the
 * station with its track, and optionally the transport badge below. The class is used only as a
 * namespace for Type, Position, Config and the Layout composables, like TransportTypeBadge.
 */
class DepartureDetailsListItem {

    /**
     * Each value selects one TransportType config in transportConfig, which sets the line style
     * and the badge. That when is an expression with no else, so a new value here does not compile
     * until it gets a branch there.
     */
    enum class Type { Jalderex, JalderexDeviation, Bus, Taxi, Train, Subway, Walk, Cancelled, ChangeOfTransport }

    /**
     * First has no line above its dot and Last none below; Between rows have both.
     */
    enum class Position { First, Between, Last }

    /**
     * transportTime is the clock time of the row, departureTime the badge text (a line name, a
     * disruption label or a walk duration). The dot-line flags, when null, follow position.
     */
    data class Config(
        val type: Type,
        val position: Position,
        val transportTime: String? = null,
        val departureStationName: String? = null,
        val arrivalStationName: String? = null,
        val platformName: String? = null,
        val iconIsWarning: Boolean = false,
        val showBadge: Boolean = false,
        val departureTime: String? = null,
        val departureStationNameColor: Color? = null,
        val outlineColor: Color? = null,
        val accessibilityLabel: String? = null,
        val topLeftDotLineVisible: Boolean? = null,
        val bottomLeftDotLineVisible: Boolean? = null,
        val onAction: (() -> Unit)? = null,
    ) {
        /**
         * The older field names: stationCode holds the clock time, flytogName the badge text and
         * walkDotLineColor the line colour.
         */
        constructor(
            departureDetailsListItemType: Type,
            position: Position,
            stationCode: String?,
            stationName: String?,
            platform: String? = null,
            topLeftDotLineVisible: Boolean = false,
            bottomLeftDotLineVisible: Boolean = false,
            flytogName: String? = null,
            onRouteStopClick: (() -> Unit)? = null,
            walkDotLineColor: Color? = null,
        ) : this(
            type = departureDetailsListItemType,
            position = position,
            transportTime = stationCode,
            departureStationName = stationName,
            platformName = platform,
            showBadge = flytogName != null,
            departureTime = flytogName,
            outlineColor = walkDotLineColor,
            topLeftDotLineVisible = topLeftDotLineVisible,
            bottomLeftDotLineVisible = bottomLeftDotLineVisible,
            onAction = onRouteStopClick,
        )

        /**
         * stationName is computed from departureStationName on each read. It therefore always
         * equals the stationName passed to the older constructor.
         */
        val stationName: String? get() = departureStationName
    }

    companion object {
        /**
         * Turns a Config into an Item call. The ring shows only when position is Last, and each
         * line half follows position only when its flag is null. The older constructor always
         * passes non-null flags, false by default, so a Between row built there without flags
         * draws no line at all. A Config never yields a second time line.
         */
        @Composable
        fun Layout(
            config: Config,
            modifier: Modifier = Modifier,
        ) {
            // Only this overload forwards a caller modifier, an accessibility label, a station
            // colour and the warning dot colour. The parameter form fixes all of these to
            // defaults.
            Item(
                type = config.type,
                time = config.transportTime,
                secondaryTime = null,
                station = config.departureStationName,
                stationColor = config.departureStationNameColor,
                rightInfo = config.platformName,
                showCircle = config.position == Position.Last,
                iconIsWarning = config.iconIsWarning,
                showBadge = config.showBadge,
                badgeText = config.departureTime,
                lineColor = config.outlineColor,
                topLine = config.topLeftDotLineVisible ?: (config.position != Position.First),
                bottomLine = config.bottomLeftDotLineVisible ?: (config.position != Position.Last),
                accessibilityLabel = config.accessibilityLabel,
                onClick = config.onAction,
                modifier = modifier,
            )
        }

        /**
         * secondaryScheduledDepartureTime is the original time, shown struck through beside a
         * changed departureTime. The trailing lambda is the info action of the badge.
         */
        @Composable
        fun Layout(
            type: Type,
            position: Position,
            departureTime: String,
            station: String,
            arrivalTime: String? = null,
            secondaryScheduledDepartureTime: String? = null,
            rightInfo: String? = null,
            showCircle: Boolean = false,
            showBottomBar: Boolean = false,
            bottomBarText: String? = null,
            borderColor: Color? = null,
            infoActionClick: (() -> Unit)? = null,
        ) {
            // arrivalTime fills the second time line only when secondaryScheduledDepartureTime is
            // null, and it is then struck through the same way. Here the line halves always follow
            // position. For example, a Between row gets both halves, and a First row gets only the
            // lower one.
            Item(
                type = type,
                time = departureTime,
                secondaryTime = secondaryScheduledDepartureTime ?: arrivalTime,
                station = station,
                stationColor = null,
                rightInfo = rightInfo,
                showCircle = showCircle,
                iconIsWarning = false,
                showBadge = showBottomBar,
                badgeText = bottomBarText,
                lineColor = borderColor,
                topLine = position != Position.First,
                bottomLine = position != Position.Last,
                accessibilityLabel = null,
                onClick = infoActionClick,
            )
        }

        /**
         * Cancelled keeps only showBadge and drops both text and onClick. Jalderex,
         * JalderexDeviation and ChangeOfTransport keep the text but not onClick, so for them the
         * clickable modifier in Item is the only path to onClick.
         */
        private fun transportConfig(type: Type, showBadge: Boolean, text: String?, onClick: (() -> Unit)?) =
            when (type) {
                Type.Jalderex -> TransportType.Config.Jalderex(showBadge, text)
                Type.JalderexDeviation -> TransportType.Config.JalderexDeviation(showBadge, text)
                Type.Bus -> TransportType.Config.Bus(showBadge, text, onClick)
                Type.Taxi -> TransportType.Config.Taxi(showBadge, text, onClick)
                Type.Train -> TransportType.Config.Train(showBadge, text, onClick)
                Type.Subway -> TransportType.Config.Subway(showBadge, text, onClick)
                // Walk is the only type whose onClick goes to its config alone, because Item skips
                // the clickable modifier for Walk.
                Type.Walk -> TransportType.Config.Walk(showBadge, text, onClick)
                Type.Cancelled -> TransportType.Config.Cancelled(showBadge)
                Type.ChangeOfTransport -> TransportType.Config.ChangeOfTransport(showBadge, text)
            }

        /**
         * Lays out three columns side by side: a 56 dp time column, the route column and a
         * weighted text column. The row height is IntrinsicSize.Min, the least height that fits
         * all three, so the route column's fillMaxHeight spans the whole row, bottom padding
         * included. That lets the halves of neighbouring list rows meet with no gap.
         */
        @Composable
        private fun Item(
            type: Type,
            time: String?,
            secondaryTime: String?,
            station: String?,
            stationColor: Color?,
            rightInfo: String?,
            showCircle: Boolean,
            iconIsWarning: Boolean,
            showBadge: Boolean,
            badgeText: String?,
            lineColor: Color?,
            topLine: Boolean,
            bottomLine: Boolean,
            accessibilityLabel: String?,
            onClick: (() -> Unit)?,
            modifier: Modifier = Modifier,
        ) {
            // transport carries the divider style, the effective showBadge and the badgeConfig
            // read further down. It is rebuilt on every recomposition from the current arguments.
            val transport = transportConfig(type, showBadge, badgeText, onClick)
            // A non-null lineColor replaces only the divider colour and keeps the rest of the
            // style through copy. The same lineColor later borders the badge.
            val divider = transport.divider().let { if (lineColor != null) it.copy(color = lineColor) else it }
            // iconIsWarning changes only the dot colour, so a warning row keeps its normal line
            // colour. Only the Config overload can set it to true.
            val dotColor = if (iconIsWarning) LocalColors.borderWarning else divider.color
            // With a label the row is read as one node; otherwise its texts are read in order.
            val semanticsModifier = accessibilityLabel
                ?.let { Modifier.semantics(mergeDescendants = true) { contentDescription = it } }
                ?: Modifier

            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .then(semanticsModifier),
                horizontalArrangement = Arrangement.spacedBy(LocalDimensions.small),
            ) {
                // The fixed 56 dp width keeps the route line at the same x in every row, whatever
                // the width of the time text. Each time is limited to one line, so text wider than
                // the column is clipped rather than wrapped.
                Column(modifier = Modifier.width(56.dp)) {
                    time?.let {
                        Text(text = it, style = localTypography.body3, color = localColors.labelPrimary, maxLines = 1)
                    }
                    // With null, this column holds only the main time. Otherwise the second time
                    // sits below it in the smaller body4 style.
                    secondaryTime?.let {
                        Text(
                            text = it,
                            style = localTypography.body4.copy(textDecoration = TextDecoration.LineThrough),
                            color = localColors.labelSecondary,
                            maxLines = 1,
                        )
                    }
                }
                // The route line runs through the row; the halves above and below the dot are
                // drawn separately so the first and last rows can leave one out.
                Box(modifier = Modifier.width(LocalDimensions.xlarge).fillMaxHeight()) {
                    Column(modifier = Modifier.fillMaxHeight()) {
                        // The upper box keeps its small height even when topLine is false, so the
                        // lower half starts at the same offset in every row. The lower box takes
                        // all remaining height through weight(1f), so a taller row lengthens only
                        // the lower half.
                        Box(modifier = Modifier.height(LocalDimensions.small).fillMaxWidth()) {
                            if (topLine) VerticalDivider(divider, Modifier.fillMaxHeight().fillMaxWidth())
                        }
                        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                            if (bottomLine) VerticalDivider(divider, Modifier.fillMaxHeight().fillMaxWidth())
                        }
                    }
                    // The dot is drawn over both halves, centred horizontally and offset from the
                    // top by xxsmall. Its position therefore does not depend on the row height.
                    Canvas(
                        modifier = Modifier
                            .padding(top = LocalDimensions.xxsmall)
                            .size(LocalDimensions.medium)
                            .align(Alignment.TopCenter)
                    ) {
                        // The ring uses drawCircle's default radius, half the canvas's smaller
                        // side, with a 2 dp stroke. The filled dot uses a third of that side. For
                        // a 12 dp canvas, that is a 6 dp ring against a 4 dp dot.
                        if (showCircle) {
                            drawCircle(color = dotColor, style = Stroke(width = 2.dp.toPx()))
                        } else {
                            drawCircle(color = dotColor, radius = size.minDimension / 3)
                        }
                    }
                }
                // weight(1f) gives this column all the width left after the two fixed columns. Its
                // large bottom padding forms the gap between rows, and the route line runs through
                // that gap.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(bottom = LocalDimensions.large),
                    verticalArrangement = Arrangement.spacedBy(LocalDimensions.small),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // A null station becomes an empty string, so the row keeps its text line.
                        // The weight pushes rightInfo to the end. A long name wraps to at most two
                        // lines and then ends in an ellipsis, instead of crowding out rightInfo.
                        Text(
                            text = station.orEmpty(),
                            style = localTypography.body3,
                            color = stationColor ?: localColors.labelPrimary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            modifier = Modifier.weight(1f),
                        )
                        // rightInfo, such as a track, shows in the secondary colour on one line,
                        // and only when it is non-null.
                        rightInfo?.let {
                            Text(text = it, style = localTypography.body4, color = localColors.labelSecondary, maxLines = 1)
                        }
                    }
                    // The check reads transport.showBadge, so whether a badge shows is taken from
                    // the config built out of the showBadge argument.
                    if (transport.showBadge) {
                        // The border reuses lineColor, so a recoloured row, such as the
                        // ChangeOfTransport preview, gets a matching outline. Without lineColor
                        // the badge has no border.
                        val badgeModifier = (if (lineColor != null) {
                            Modifier.border(BorderStroke(1.dp, lineColor), localShapes.small)
                        } else {
                            Modifier
                        }).then(
                            // Walk badges handle their own click; the other types take it here.
                            if (onClick != null && type != Type.Walk) Modifier.clickable(onClick = onClick) else Modifier
                        )
                        // The border and click modifiers wrap the badge from outside, while its
                        // content comes entirely from transport.badgeConfig.
                        TransportTypeBadge.Layout(transport.badgeConfig, badgeModifier)
                    }
                }
            }
        }
    }
}
