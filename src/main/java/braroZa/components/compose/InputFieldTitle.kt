/*
 * Draws a small themed caption above an input field using the body4 text style. The Boolean
 * overload turns its enabled flag into a label color and hands off to the color overload, which
 * does all the styling and layout. Accessibility services skip the caption.
 */
package braroZa.components.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import no.jalderex.jalderex.uilib.compose.theme.localDimensions

@Composable
fun InputFieldTitle(
    text: String,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true
) {
    // Enabled picks labelSecondary and disabled picks labelDisabled, so both overloads share one
    // styling path.
    InputFieldTitle(
        text,
        modifier,
        if (isEnabled) localColors.labelSecondary else localColors.labelDisabled
    )
}

@Composable
fun InputFieldTitle(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = localColors.labelSecondary,
) {
    val style = localTypography.body4.copy(color = color)
    // The xsmall bottom padding comes before the caller's modifier, so any padding the caller adds
    // stacks on top of it instead of replacing it.
    Text(
        text = text,
        modifier = Modifier
            .padding(bottom = localDimensions.xsmall)
            .then(modifier)
            .semantics { invisibleToUser() },
        style = style
    )
}

@Preview
@Composable
fun InputFieldTitleDisabledPreview() {
    InputFieldTitle("This is a disabled InputFieldTitle", isEnabled = false)
}

@Preview
@Composable
fun InputFieldTitleRegularPreview() {
    InputFieldTitle("This is an InputFieldTitle", isEnabled = true)
}
