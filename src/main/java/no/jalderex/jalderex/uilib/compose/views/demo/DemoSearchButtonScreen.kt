/*
 * Builds a scrollable demo of station search buttons and a station picker header inside a
 * Scaffold, and confirms each tap with a snackbar. DemoSearchButtonScreen creates one Boolean
 * MutableState and passes it through ScaffoldContent and buildLazyColumn to every item. Each
 * item's click handler sets the flag to true, and a LaunchedEffect keyed on the flag shows the
 * snackbar and then clears it. The flag is the only link between the controls and the snackbar.
 */
package no.jalderex.jalderex.uilib.compose.views.demo

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.components.SearchButton
import no.jalderex.jalderex.uilib.compose.components.StationPickerHeader
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalTypography
import no.jalderex.jalderex.uilib.compose.theme.*

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun DemoSearchButtonScreen() {
    // Remembered so the same host survives recompositions; the Scaffold draws it and the effect
    // below posts to it.
    val snackbarHostState = remember { SnackbarHostState() }
    // Shared press flag: false while idle, true from a tap until its snackbar has finished.
    val showState = remember { mutableStateOf(false) }
    Scaffold(
        snackbarHost = { SnackbarHostContent(snackbarHostState) },
        content = { ScaffoldContent(showState) },
    )

    // The effect restarts whenever the flag flips. mutableStateOf compares values by equality, so
    // setting true while already true leaves the key unchanged, and taps during a showing snackbar
    // queue nothing more.
    LaunchedEffect(showState.isStateTrue) {
        if (showState.isStateTrue) {
            // showSnackbar suspends until the snackbar is dismissed or times out, so the reset
            // below waits for it.
            snackbarHostState.showSnackbar("Button pressed")
            // Flipping back to false restarts the effect, which now does nothing, and re-arms the
            // next tap; without it the flag stays true and later taps show nothing.
            showState.setStateFlag(false)
        }
    }
}

/**
 * The second preview runs at font scale 2, which also doubles the swap icon size computed in
 * SearchButtonsWithSwapIcon.
 */
@Preview(
    group = "fontScale1",
    locale = "nb",
    showBackground = true,
    backgroundColor = 0xFF121B20,
)
@Preview(
    group = "fontScale2",
    showBackground = true,
    fontScale = 2f,
    backgroundColor = 0xFF121B20,
)
@Composable
fun DemoSearchButtonScreenPreview() {
    DemoSearchButtonScreen()
}

@Composable
private fun SnackbarHostContent(it: SnackbarHostState) {
    SnackbarHost(hostState = it)
}

@Composable
private fun ScaffoldContent(showState: MutableState<Boolean>) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalColors.backgroundPrimary)
            .padding(horizontal = LocalDimensions.large),
        verticalArrangement = Arrangement.spacedBy(LocalDimensions.large),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        buildLazyColumn(showState)
    }
}

/**
 * Calls run in on-screen order: headline, picker header, headline, four single buttons, headline,
 * then the stacked pair with its swap icon.
 */
private fun LazyListScope.buildLazyColumn(showState: MutableState<Boolean>) {
    item { searchHeadline(text = "StationPickerHeader") }
    // Not wrapped in item because StationPickerItem already adds its own item to the
    // LazyListScope.
    StationPickerItem(showState)
    item { searchHeadline(text = "SearchButton") }
    item { SearchButtonDefaultItem(showState) }
    item { CentralStationSearchButtonItem(showState) }
    item { AirportSearchButtonItem(showState) }
    item { AirportSearchButtonNoIconItem(showState) }
    item { searchHeadline(text = "SearchButton with switch button") }
    item { SearchButtonsWithSwapIcon(showState) }
}

/**
 * Its three callbacks (from, to and swap) all only raise the shared flag.
 */
private fun LazyListScope.StationPickerItem(showState: MutableState<Boolean>) {
    item {
        StationPickerHeader(
            fromStationIconResId = R.drawable.fai_city,
            fromStationText = UiText.UiString("Oslo Central Station"),
            fromStationOnClick = { onCentralStationPickerPressed(showState) },
            toStationIconResId = R.drawable.fai_plane_departure,
            toStationText = UiText.UiString("Oslo Airport"),
            toStationOnClick = { onAirportPickerPressed(showState) },
            swapStationOnClick = { onDeparturePickerPressed(showState) },
        )
    }
}

/**
 * Every handler below only sets the shared flag to true, so any control gives the same "Button
 * pressed" snackbar.
 */
private fun onSearchButtonDefaultPressed(showState: MutableState<Boolean>) {
    showState.setStateFlag(true)
}

private fun onCentralStationSearchPressed(showState: MutableState<Boolean>) {
    showState.setStateFlag(true)
}

private fun onAirportSearchPressed(showState: MutableState<Boolean>) {
    showState.setStateFlag(true)
}

private fun onAirportNoIconPressed(showState: MutableState<Boolean>) {
    showState.setStateFlag(true)
}

private fun onCentralStationColumnPressed(showState: MutableState<Boolean>) {
    showState.setStateFlag(true)
}

private fun onAirportColumnPressed(showState: MutableState<Boolean>) {
    showState.setStateFlag(true)
}

private fun onCentralStationPickerPressed(showState: MutableState<Boolean>) {
    showState.setStateFlag(true)
}

private fun onAirportPickerPressed(showState: MutableState<Boolean>) {
    showState.setStateFlag(true)
}

private fun onDeparturePickerPressed(showState: MutableState<Boolean>) {
    showState.setStateFlag(true)
}

@Composable
private fun LazyItemScope.SearchButtonDefaultItem(showState: MutableState<Boolean>) {
    // Only fromDirection is given, so icon, text and the other settings use Config.Station's
    // defaults.
    SearchButton.SearchButton(
        config = SearchButton.Config.Station(fromDirection = true),
        onClick = { onSearchButtonDefaultPressed(showState) },
    )
}

@Composable
private fun LazyItemScope.CentralStationSearchButtonItem(showState: MutableState<Boolean>) {

    SearchButton.SearchButton(
        config = SearchButton.Config.Station(
            iconResId = R.drawable.fai_city,
            fromDirection = true,
            textOne = UiText.UiString("Oslo Central Station"),
        ),
        onClick = { onCentralStationSearchPressed(showState) },
    )
}

@Composable
private fun LazyItemScope.AirportSearchButtonItem(showState: MutableState<Boolean>) {

    SearchButton.SearchButton(
        config = SearchButton.Config.Station(
            textOne = UiText.UiString("Oslo Airport"),
            fromDirection = false,
            iconResId = R.drawable.fai_plane_departure,
        ),
        onClick = { onAirportSearchPressed(showState) },
    )
}

@Composable
private fun LazyItemScope.AirportSearchButtonNoIconItem(showState: MutableState<Boolean>) {

    // Same airport text as the previous item, but with no iconResId and with showChevron set.
    SearchButton.SearchButton(
        config = SearchButton.Config.Station(
            showChevron = true,
            fromDirection = false,
            textOne = UiText.UiString("Oslo Airport"),
        ),
        onClick = { onAirportNoIconPressed(showState) },
    )
}

@Composable
private fun LazyItemScope.SearchButtonsWithSwapIcon(showState: MutableState<Boolean>) {

    // The Column sits at the top start, while the image is aligned on its own to the centre of the
    // right edge, so it lands between the two buttons vertically.
    Box(
        contentAlignment = Alignment.TopStart,

        ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(LocalDimensions.large),
            horizontalAlignment = Alignment.Start
        ) {
            SearchButton.SearchButton(
                config = SearchButton.Config.Station(
                    fromDirection = true,
                    textOne = UiText.UiString("Oslo Central Station"),
                    iconResId = R.drawable.fai_city,
                ),
                onClick = { onCentralStationColumnPressed(showState) },
            )

            SearchButton.SearchButton(
                config = SearchButton.Config.Station(
                    iconResId = R.drawable.fai_plane_departure,
                    fromDirection = false,
                    textOne = UiText.UiString("Oslo Airport"),
                ),
                onClick = { onAirportColumnPressed(showState) },
            )
        }
        // Sized as 40.dp times the font scale, so 40.dp at scale 1 and 80.dp at scale 2. The end
        // padding insets it from the box's right edge. A null contentDescription marks it as
        // decorative for accessibility services.
        Image(
            painter = painterResource(id = R.drawable.exchange_direction_vertical),
            contentDescription = null,
            modifier = Modifier
                .padding(end = LocalDimensions.large)
                .size(40.dp * LocalConfiguration.current.fontScale)
                .align(Alignment.CenterEnd)
        )
    }
}

/**
 * The xlarge top padding adds to the list's large item spacing, so groups sit further apart than
 * items.
 */
@Composable
fun searchHeadline(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = LocalDimensions.xlarge),
        style = LocalTypography.headline1
            .copy(color = LocalColors.labelPrimary),
    )
}

val MutableState<Boolean>.isStateTrue
    get() = this.value

/**
 * A state write, so the LaunchedEffect keyed on isStateTrue sees the change on the next
 * recomposition.
 */
fun MutableState<Boolean>.setStateFlag(isTrue: Boolean) {
    this.value = isTrue
}
