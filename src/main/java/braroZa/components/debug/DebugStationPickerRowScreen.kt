/*
 * Builds a debug screen that lists StationPickerRow samples in a scrolling column. The list holds
 * three copies of the preview rows, each followed by a divider. The Android View for the
 * composition is read once and passed down. Tapping any row uses that View to show a short
 * snackbar.
 */
package braroZa.components.debug

import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.tooling.preview.Preview
import com.google.android.material.snackbar.Snackbar
import braroZa.components.compose.StationPickerRow
import braroZa.components.compose.localColors
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import braroZa.components.compose.stationPickerRowPreviewRows

@Composable
fun DebugStationPickerRowScreen() {
    // Read during composition, because the click lambdas run later, outside composition, and
    // Snackbar.make needs a View.
    val view = LocalView.current

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = localDimensions.large,
            )
    ) {
        addStationRows(view)
    }
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
)
/**
 * This second preview renders text at double size to check how the rows lay out with large fonts.
 */
@Preview(
    fontScale = 2.0f,
    showBackground = true,
    backgroundColor = 0xFF121B20,
)
@Composable
fun DebugStationPickerRowScreenPreview() {
    DebugStationPickerRowScreen()
}

private fun LazyListScope.addStationRows(
    view: View
) {
    // The preview rows repeated three times so the list scrolls
    val rows =
        stationPickerRowPreviewRows + stationPickerRowPreviewRows + stationPickerRowPreviewRows

    items(rows) { row ->
        StationPickerRow(
            titleText = row.titleText,
            titleIconResId = row.titleIconResId,
            supportIconResId = row.supportIconResId,
            supportText = row.supportText,
            onClick = { showButtonPressedSnackbar(view) },
        )
        // This divider is drawn after every row, including the last one.
        Divider(color = localColors.borderPrimary)
    }
}

private fun showButtonPressedSnackbar(view: View) {
    // The 1000 is a custom duration in milliseconds, so the snackbar shows for one second.
    Snackbar.make(
        view,
        "Button pressed",
        1000
    ).show()
}
