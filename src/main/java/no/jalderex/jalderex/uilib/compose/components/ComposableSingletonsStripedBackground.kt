/*
 * Holds a preview lambda that draws a 100 dp square with the information background colour and the
 * striped background modifier applied.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.*

internal object ComposableSingletonsStripedBackgroundKt {
  // The fixed 100 dp size gives the stripes a visible area. The true flag and
  // LocalDimensions.large go straight to stripedBackground.
  internal val StripedBackgroundPreview: @Composable () -> Unit = {
      Box(
          Modifier
              .background(LocalColors.backgroundInformation)
              .stripedBackground(true, LocalDimensions.large)
              .size(100.dp)
      )
  }
}
