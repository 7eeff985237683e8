package braroZa.components.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Background comes first so the stripes are drawn over the information colour, in a 100dp square.
 */
@Composable
fun StripedBackgroundBox() {
    Box(
        modifier =
        Modifier.background(LocalColors.backgroundInformation)
            .stripedBackground(isThick = true, spacing = LocalDimensions.large)
            .size(100.dp)
    )
}
