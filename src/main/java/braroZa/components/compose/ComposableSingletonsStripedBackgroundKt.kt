/*
 * Shows a fixed 100 by 100 dp box filled with the theme's information background colour, with the
 * shared stripedBackground modifier layered on it.
 */
package braroZa.components.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.compose.theme.*
import no.jalderex.jalderex.uilib.compose.components.stripedBackground

@Composable
fun StripedBackgroundBox() {
    // Modifier order matters here: the solid fill comes before stripedBackground, and size(100.dp)
    // fixes the box dimensions.
    Box(
        modifier =
        Modifier.background(LocalColors.backgroundInformation)
            .stripedBackground(true, LocalDimensions.large)
            .size(100.dp)
    )
}
