package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.compose.components.DepartureDetailsListItem.Position
import no.jalderex.jalderex.uilib.compose.components.DepartureDetailsListItem.Type
import no.jalderex.jalderex.uilib.compose.theme.LocalColors

/**
 * Each preview renders twice: once in the nb locale at normal font scale, and once at font scale
 * 2.0 in the default locale, to check that rows still lay out with doubled text. Both use the same
 * dark background, so the two renders differ only in locale and scale.
 */
@Preview(showBackground = true, backgroundColor = 0xFF121B20, locale = "nb", group = "fontScale1")
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    group = "fontScale2",
    fontScale = 2.0f,
)
@Composable
fun DepartureDetailsFivePreview() {
    // The previewItems functions extend LazyListScope, so they can only be called inside a lazy
    // list builder like this one.
    LazyColumn(modifier = Modifier.padding(16.dp)) {
        previewItemsFive(null)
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
fun DepartureDetailsFourPreview() {
    LazyColumn(modifier = Modifier.padding(16.dp)) {
        previewItemsFour(null)
    }
}

/**
 * This adds rows to the caller's lazy list instead of being a composable of its own, so it can be
 * placed in any LazyColumn. Every row takes originalDepTime as its secondary scheduled time, so
 * one argument turns that time on or off for the whole list. The previews pass null.
 */
fun LazyListScope.previewItemsFour(originalDepTime: String?) {
    item {
        // with brings DepartureDetailsListItem into scope so that Layout resolves as its member.
        // Every row in this file reaches Layout the same way.
        with(DepartureDetailsListItem) {
            // This is the first row of a cancelled leg, and the only row in these previews that
            // passes infoActionClick.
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

    // This lone Between row has no First or Last neighbour, so it shows a middle segment on its
    // own.
    item {
        with(DepartureDetailsListItem) {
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
    // The empty trailing lambda fills Layout's last function parameter. This Bus row also sets
    // showBottomBar without giving bottomBarText.
    item {
        with(DepartureDetailsListItem) {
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
    // The journey closes with a Last row that sets showCircle and its own track.
    item {
        with(DepartureDetailsListItem) {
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
        previewItemsTwo(originalDepTime = null)
    }
}

fun LazyListScope.previewItemsTwo(originalDepTime: String?) {
    item {
        with(DepartureDetailsListItem) {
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
        previewItemsOne(null)
    }
}

fun LazyListScope.previewItemsOne(originalDepTime: String?) {
    // This leg runs First then Last with nothing between, giving a two-stop leg. The divider after
    // it separates it from the next leg.
    item {
        with(DepartureDetailsListItem) {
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
    item { HorizontalDivider() }
    // The second leg sets showCircle on its First row, while its Last row below has none. The
    // circle flag is passed independently of Position.
    item {
        with(DepartureDetailsListItem) {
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
    // This Last row gives rightInfo a dash in place of a track number and no showCircle.
    item {
        with(DepartureDetailsListItem) {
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
    // In this file, only this row sets borderColor. The ChangeOfTransport row takes the warning
    // border from LocalColors and shows a bottom bar with no text.
    item {
        with(DepartureDetailsListItem) {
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
