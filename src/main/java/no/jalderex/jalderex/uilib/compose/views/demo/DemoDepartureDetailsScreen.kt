/*
 * Renders a demo journey-details screen: a scrolling column whose first row is a "Legacy"
 * headline, followed by one row for each DepartureDetailsListItem.Config it is given. Entries
 * whose stationName is "break" become blank vertical gaps, and every other entry is drawn by
 * DepartureDetailsListItem.Layout. Five builder functions hold sample routes that mix Jalderex,
 * Walk, Bus and Taxi legs. Each route ends with the shared breakConfig marker, so a gap follows
 * its last stop. Each @Preview function passes one builder's list straight into
 * DemoDepartureDetailsScreen, so the builder and the screen run together in the same composition.
 */
package no.jalderex.jalderex.uilib.compose.views.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import no.jalderex.jalderex.uilib.compose.components.DepartureDetailsListItem
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalTypography
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
fun DemoDepartureDetailsScreen(
    configList: List<DepartureDetailsListItem.Config>
) {
    // The background modifier comes before padding, so the background colour fills the whole
    // screen, including the horizontal xlarge margins. Only the rows are inset. If the two
    // modifiers were swapped, the margins would be left without the background colour.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(color = LocalColors.backgroundPrimary)
            .padding(
                horizontal = LocalDimensions.xlarge
            ),
        content = {
            item {
                // The headline is added as its own item ahead of the loop, so it is always the
                // first row. With an empty configList the screen shows only the headline.
                headline("Legacy")
            }

            configList.forEachIndexed { _, config ->
                item {
                    // The "break" marker entry is rendered as vertical spacing between routes
                    if (config.stationName == "break") {
                        // A Spacer with no size of its own takes its height from the padding
                        // alone, and vertical padding is applied at both the top and the bottom.
                        // The gap is therefore twice LocalDimensions.xxlarge tall. The test on
                        // stationName is an exact, case-sensitive string match, so only the text
                        // "break" triggers it. Any entry with that exact name becomes a gap,
                        // whatever its type, position or time, and breakConfig's other fields are
                        // never drawn.
                        Spacer(modifier = Modifier.padding(vertical = LocalDimensions.xxlarge))
                    } else {
                        // Every entry that is not the marker goes to the shared list-item layout.
                        // That layout alone decides how the type, position, dot-line flags and
                        // click handler look, so this screen passes each config through without
                        // changing it.
                        DepartureDetailsListItem.Layout(config = config)
                    }
                }
            }
        }
    )
}

/**
 * This is the shortest sample route: a First entry and a Last entry of the same Jalderex service,
 * with nothing in between. The First entry turns on only the bottom dot line and the Last entry
 * turns on only the top one, so the line should run from the departure row down to the arrival
 * row.
 */
@Composable
fun screen1PreviewDataList(): List<DepartureDetailsListItem.Config> {
    // The list ends with breakConfig, like every other builder here. That adds a gap below the
    // route rather than a list item.
    return listOf(
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.First,
            stationCode = "08:58",
            stationName = "Oslo S",
            platform = "Spor 13",
            bottomLeftDotLineVisible = true,
            flytogName = "FLY1 Oslo lufthavn"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Last,
            stationCode = "09:22",
            stationName = "Oslo lufthavn",
            platform = "Spor 2",
            topLeftDotLineVisible = true,
            flytogName = "FLY1 Oslo lufthavn"
        ),
        breakConfig
    )
}

/**
 * This preview shows the two-stop route from screen1PreviewDataList.
 */
@Preview
@Composable
fun DemoDepartureDetailsScreen1PreviewNew() {
    // The builder is called during composition, so each recomposition of the preview builds a new
    // list.
    DemoDepartureDetailsScreen(screen1PreviewDataList())
}

/**
 * A single Jalderex route with three intermediate stops. The Between entries set no platform or
 * dot-line flags. Because the First entry sets both dot-line flags, it differs from the First
 * entry of the first screen.
 */
@Composable
fun screen2PreviewDataList(): List<DepartureDetailsListItem.Config> {
    // The Between entries pass only a type, a position, a time and a station name. Platform,
    // flytogName and both dot-line flags are left to the Config defaults.
    return listOf(
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.First,
            stationCode = "09:00",
            stationName = "Oslo Lufthavn",
            platform = "Spor 3",
            topLeftDotLineVisible = true,
            bottomLeftDotLineVisible = true,
            flytogName = "FLY2 Stabekk"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "09:12",
            stationName = "Lillestrøm"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "09:22",
            stationName = "Oslo S"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "09:26",
            stationName = "Nationaltheatret"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Last,
            stationCode = "09:40",
            stationName = "Skøyen",
            platform = "Spor –"
        ),
        breakConfig
    )
}

/**
 * This preview renders the five-stop Jalderex route from screen2PreviewDataList through the same
 * demo screen as the other previews.
 */
@Preview
@Composable
fun DebugDepartureDetailsScreen2PreviewNew() {
    DemoDepartureDetailsScreen(screen2PreviewDataList())
}

/**
 * A route that changes mode along the way: Walk, then Bus, then Walk again, then Jalderex. Each
 * leg before the final Last entry sets bottomLeftDotLineVisible so the line continues downward.
 * The second Walk entry overrides its line colour with LocalColors.borderWarning.
 */
@Composable
fun screen3PreviewDataList(): List<DepartureDetailsListItem.Config> {
    // The route holds eleven stops and then the break marker. Only the first entry uses
    // Position.First and only the final one uses Position.Last. Every stop where the mode changes,
    // including the Jalderex boarding at Asker, is marked Between. The later Between stops set no
    // flags, and the Last entry sets only topLeftDotLineVisible. The second Walk entry reads
    // LocalColors.borderWarning while the list is being built, so that entry depends on the theme
    // values.
    return listOf(
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Walk,
            position = DepartureDetailsListItem.Position.First,
            stationCode = "09:56",
            stationName = "Drammen",
            bottomLeftDotLineVisible = true,
            flytogName = "3"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Bus,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "09:59",
            stationName = "Strømsø torg",
            bottomLeftDotLineVisible = true,
            onRouteStopClick = { },
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Walk,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "10:29",
            stationName = "Asker sørside buss",
            bottomLeftDotLineVisible = true,
            flytogName = "3",
            walkDotLineColor = LocalColors.borderWarning
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "10:32",
            stationName = "Asker",
            bottomLeftDotLineVisible = true,
            flytogName = "FLY1 Oslo lufthavn"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "10:40",
            stationName = "Sandvika"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "10:46",
            stationName = "Lysaker"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "10:49",
            stationName = "Skøyen"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "10:53",
            stationName = "Nationaltheatret"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "11:00",
            stationName = "Oslo S"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "11:10",
            stationName = "Lillestrøm"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Last,
            stationCode = "11:22",
            stationName = "Oslo lufthavn",
            platform = "Spor 2",
            topLeftDotLineVisible = true,
            flytogName = "FLY1 Oslo lufthavn"
        ),
        breakConfig
    )
}

/**
 * Preview of the mixed Walk, Bus and Jalderex route.
 */
@Preview
@Composable
fun DemoDepartureDetailsScreen3PreviewNew() {
    // The builder is called inline, so each recomposition of the preview gets a newly built list.
    // Nothing is remembered between recompositions.
    DemoDepartureDetailsScreen(screen3PreviewDataList())
}

/**
 * Starts on Jalderex, then switches to Walk and Taxi legs before ending at the last stop. The Taxi
 * entry, like the Bus entries elsewhere, carries an empty onRouteStopClick so that the click path
 * is present without an action.
 */
@Composable
fun screen4PreviewDataList(): List<DepartureDetailsListItem.Config> {
    // The Walk entry at Oslo S carries the placeholder platform "Spor –". The final Last entry has
    // no platform and sets only topLeftDotLineVisible. Both Walk entries share flytogName "5",
    // while the Taxi entry has no flytogName.
    return listOf(
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.First,
            stationCode = "09:46",
            stationName = "Lysaker",
            platform = "Spor 3",
            bottomLeftDotLineVisible = true,
            flytogName = "FLY1 Oslo lufthavn"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "09:49",
            stationName = "Skøyen"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "09:53",
            stationName = "Nationaltheatret"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Walk,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "10:00",
            stationName = "Oslo S",
            platform = "Spor –",
            bottomLeftDotLineVisible = true,
            flytogName = "5"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Taxi,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "10:06",
            stationName = "Sjøsiden taxi",
            bottomLeftDotLineVisible = true,
            onRouteStopClick = { },
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Walk,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "10:46",
            stationName = "Oslo lufthavn taxi",
            bottomLeftDotLineVisible = true,
            flytogName = "5",
            walkDotLineColor = LocalColors.borderWarning
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Last,
            stationCode = "11:22",
            stationName = "Oslo lufthavn",
            topLeftDotLineVisible = true
        ),
        breakConfig
    )
}

/**
 * This preview shows the route from screen4PreviewDataList, which runs Jalderex, then Walk, Taxi
 * and Walk, and finishes on Jalderex.
 */
@Preview
@Composable
fun DemoDepartureDetailsScreen4PreviewNew() {
    // The list is rebuilt from its builder each time this preview composes.
    DemoDepartureDetailsScreen(screen4PreviewDataList())
}

/**
 * The longest route, a Bus leg with several stops followed by a Jalderex leg. The Bus stops and
 * the walk to the terminal all share "10:29", so equal times on consecutive entries are allowed by
 * the data.
 */
@Composable
fun screen5PreviewDataList(): List<DepartureDetailsListItem.Config> {
    // The route holds sixteen stops and then the break marker. The five Bus stops from Asker to
    // Nationaltheatret, plus the Walk entry that follows them, all show "10:29". Station names
    // repeat: Sandvika, Lysaker, Skøyen, Nationaltheatret and Oslo S each appear once on the Bus
    // or Walk leg and again on the Jalderex leg. A station name therefore cannot identify a row.
    // The Jalderex boarding at Oslo S is Between rather than First, so the whole list still has
    // exactly one First entry and one Last entry.
    return listOf(
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Walk,
            position = DepartureDetailsListItem.Position.First,
            stationCode = "09:56",
            stationName = "Drammen",
            bottomLeftDotLineVisible = true,
            flytogName = "3"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Bus,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "09:59",
            stationName = "Strømsø torg",
            bottomLeftDotLineVisible = true,
            onRouteStopClick = { },
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Bus,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "10:29",
            stationName = "Asker"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Bus,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "10:29",
            stationName = "Sandvika"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Bus,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "10:29",
            stationName = "Lysaker"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Bus,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "10:29",
            stationName = "Skøyen"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Bus,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "10:29",
            stationName = "Nationaltheatret"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Walk,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "10:29",
            stationName = "Sjøsiden bussterminal",
            bottomLeftDotLineVisible = true,
            flytogName = "3",
            walkDotLineColor = LocalColors.borderWarning
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "10:32",
            stationName = "Oslo S",
            platform = "Spor 13",
            bottomLeftDotLineVisible = true,
            flytogName = "FLY1 Oslo lufthavn"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "10:40",
            stationName = "Sandvika"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "10:46",
            stationName = "Lysaker"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "10:49",
            stationName = "Skøyen"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "10:53",
            stationName = "Nationaltheatret"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "11:00",
            stationName = "Oslo S"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Between,
            stationCode = "11:10",
            stationName = "Lillestrøm"
        ),
        DepartureDetailsListItem.Config(
            departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
            position = DepartureDetailsListItem.Position.Last,
            stationCode = "11:22",
            stationName = "Oslo lufthavn",
            platform = "Spor 2",
            topLeftDotLineVisible = true
        ),
        breakConfig
    )
}

/**
 * This preview shows the long Bus-then-Jalderex route from screen5PreviewDataList.
 */
@Preview
@Composable
fun DemoDepartureDetailsScreen5PreviewNew() {
    // This call renders all seventeen entries, including the trailing gap, through the same
    // LazyColumn as the shorter routes.
    DemoDepartureDetailsScreen(screen5PreviewDataList())
}

// Marker entry that the screen renders as a gap instead of a list item
val breakConfig: DepartureDetailsListItem.Config =
    DepartureDetailsListItem.Config(
        departureDetailsListItemType = DepartureDetailsListItem.Type.Jalderex,
        position = DepartureDetailsListItem.Position.First,
        stationCode = "99:99",
        stationName = "break"
    )

/**
 * headline draws one line of text in the headline1 style, with its colour replaced by labelPrimary
 * through copy, so the other fields of that style stay unchanged. Only top padding of
 * LocalDimensions.xlarge is added. The gap below the headline comes from the next row, and the
 * horizontal inset comes from the LazyColumn that contains it.
 */
@Composable
fun headline(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .padding(
                top = LocalDimensions.xlarge
            ),
        style = LocalTypography.headline1.copy(
            color = LocalColors.labelPrimary
        )
    )
}
