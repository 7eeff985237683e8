/*
 * Demo screen that lists station picker rows and shows a snackbar when any row is tapped. A single
 * boolean state links the two parts: a row click sets it to true, and a keyed effect reacts by
 * showing the snackbar and then setting it back to false. The list content and the snackbar host
 * are passed into a Material Scaffold.
 */
package no.jalderex.jalderex.uilib.compose.views.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import no.jalderex.jalderex.uilib.compose.components.StationPickerRow
import no.jalderex.jalderex.uilib.compose.components.stationPickerRowPreviewRows
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions

@Composable
fun DemoStationPickerRowScreen() {
    // The flag is written by every row's click handler and by the effect below, and read as the
    // effect's key.
    val openState = remember { mutableStateOf(false) }

    val snackbarHostState = remember { SnackbarHostState() }

    Scaffold(
        content = { paddingValues -> StationPickerList(openState, paddingValues) },
        snackbarHost = { StationSnackbarHost(state = snackbarHostState, scaffoldState = it) }
    )

    // Shows a snackbar whenever a row has been clicked, then resets the flag
    LaunchedEffect(openState.isOpen) {
        // showSnackbar suspends until the snackbar is dismissed, so the reset happens only after
        // that. Clicks while it is visible write true over true, which leaves the key unchanged
        // and shows no second snackbar. The reset re-runs the effect, which then finds false and
        // does nothing.
        if (openState.isOpen) {
            snackbarHostState.showSnackbar(message = "Button pressed")
            openState.setOpen(open = false)
        }
    }
}

@Composable
private fun StationPickerList(openState: MutableState<Boolean>, paddingValues: PaddingValues) {
    val modifier = Modifier
        .fillMaxWidth()
        .background(LocalColors.current.backgroundPrimary)
        .padding(paddingValues = paddingValues)
        .padding(horizontal = LocalDimensions.current.large)

    LazyColumn(modifier = modifier) { stationItems(openState) }
}

private fun LazyListScope.stationItems(openState: MutableState<Boolean>) {
    // The preview rows are repeated three times to give a longer list: for example, 4 preview rows
    // become 12 items, with indices wrapping through the same configs.
    val rows = stationPickerRowPreviewRows + stationPickerRowPreviewRows + stationPickerRowPreviewRows

    items(rows.size) { index ->
        val config = rows[index]
        StationPickerRow(
            titleText = config.titleText,
            titleIconResId = config.titleIconResId,
            supportIconResId = config.supportIconResId,
            supportText = config.supportText,
            onClick = { openState.setOpen(open = true) }
        )
        // A divider is drawn under every row, including the last one.
        Divider(color = LocalColors.current.borderPrimary)
    }
}

@Composable
private fun StationSnackbarHost(state: SnackbarHostState, scaffoldState: SnackbarHostState) {
    SnackbarHost(hostState = state)
}

/**
 * Reads and writes of the flag go through these two extensions, so they apply to any
 * MutableState<Boolean>.
 */
private val MutableState<Boolean>.isOpen: Boolean
    get() = this.value

private fun MutableState<Boolean>.setOpen(open: Boolean) {
    this.value = open
}

/**
 * Two previews: one inside the full system UI, and one at double font scale to check text scaling.
 */
@Preview(showBackground = true, backgroundColor = 0xFF121B20, showSystemUi = true)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Composable
fun DemoStationPickerRowScreenPreview() {
    DemoStationPickerRowScreen()
}
