/*
 * Holds a spacing scale from 2dp to 96dp and a 44dp button height; copy() can override any single
 * size.
 */
package no.jalderex.jalderex.uilib.compose.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class AppDimensions(
   val xxsmall: Dp = 2.dp,
   val xsmall: Dp = 4.dp,
   val small: Dp = 8.dp,
   val medium: Dp = 12.dp,
   val large: Dp = 16.dp,
   val xlarge: Dp = 24.dp,
   val xxlarge: Dp = 32.dp,
   val xxxlarge: Dp = 48.dp,
   val xxxxlarge: Dp = 96.dp,
   val buttonHeight: Dp = 44.dp,
)
