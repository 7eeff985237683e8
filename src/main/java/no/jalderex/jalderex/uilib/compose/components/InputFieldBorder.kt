/*
 * Draws the shared frame for one-line input fields: a box with a 1 dp border in the given color
 * over the elevated background, both in the theme's small shape. The content is start-aligned and
 * vertically centred.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalShapes

@Composable
fun InputFieldBorder(
    color: Color,
    requester: BringIntoViewRequester? = null,
    boxScope: @Composable BoxScope.() -> Unit,
) {
    // The height grows with the system font scale so larger text still fits; a 48 dp buttonHeight
    // at fontScale 1.5 gives 72 dp.
    var modifier = Modifier
        .height(LocalDimensions.current.buttonHeight * LocalConfiguration.current.fontScale)
        .border(1.dp, color, LocalShapes.current.small)
        .background(LocalColors.current.backgroundElevated, shape = LocalShapes.current.small)
    // A requester is attached only when one is given, which lets callers scroll this box into
    // view; without one the chain is left as it is.
    if (requester != null) {
        modifier = modifier.bringIntoViewRequester(requester)
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.CenterStart,
        content = boxScope
    )
}
