package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.compose.theme.localColors

/**
 * Both groups render the same badges, at normal and at doubled font scale, to check that text
 * fits; only the first sets the nb locale.
 */
@Preview(group = "fontScale1", showBackground = true, locale = "nb", backgroundColor = 0xFF121B20)
@Preview(group = "fontScale2", showBackground = true, fontScale = 2f, backgroundColor = 0xFF121B20)
@Composable
fun TransportTypeBadgePreview() {
    // Order matters: the first padding is a 16dp margin outside the background, the second insets
    // the badges 16dp inside it.
    val modifier = Modifier
        .padding(16.dp)
        .background(localColors.backgroundElevated)
        .padding(16.dp)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        TransportTypeBadge.Layout(TransportTypeBadge.Config.Jalderex("FLY1", "Oslo lufthavn"))
        TransportTypeBadge.Layout(TransportTypeBadge.Config.JalderexDeviation("FLY1", "Oslo lufthavn"))
        // Configs built with no arguments show their defaults; Train appears both with and without
        // a label.
        TransportTypeBadge.Layout(TransportTypeBadge.Config.Bus())
        TransportTypeBadge.Layout(TransportTypeBadge.Config.Taxi())
        TransportTypeBadge.Layout(TransportTypeBadge.Config.Subway())
        TransportTypeBadge.Layout(TransportTypeBadge.Config.Train())
        TransportTypeBadge.Layout(TransportTypeBadge.Config.Train("Vy-tog RE10"))
        TransportTypeBadge.Layout(TransportTypeBadge.Config.Cancelled())
        TransportTypeBadge.Layout(TransportTypeBadge.Config.Walk("8", null))
        TransportTypeBadge.Layout(TransportTypeBadge.Config.ChangeOfTransport())
    }
}
