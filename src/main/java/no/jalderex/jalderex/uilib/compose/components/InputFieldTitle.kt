/*
 * Shows a small body4 label above an input field, coloured either by an enabled flag or by an
 * explicit colour. The Boolean overload only picks labelSecondary or labelDisabled from the theme
 * and hands it to the Color overload, which draws the text. The two previews call the Boolean
 * overload once in each state.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.localColors
import no.jalderex.jalderex.uilib.compose.theme.localTypography
import no.jalderex.jalderex.uilib.compose.theme.xsmall

@Composable
fun InputFieldTitle(
    text: String,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true
) {
    val color = if (isEnabled) {
        localColors.labelSecondary
    } else {
        localColors.labelDisabled
    }

    // Passing the Color positionally resolves to the second overload rather than recursing into
    // this one.
    InputFieldTitle(text, modifier, color)
}

@Composable
fun InputFieldTitle(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = localColors.labelSecondary,
) {
    val typography = localTypography
    val dimensions = LocalDimensions

    val style = typography.body4.copy(color = color)
    // The bottom padding comes before the caller's modifier, so it sits outside it, and the
    // semantics step hides the label from accessibility services.
    Text(
        text = text,
        modifier = Modifier
            .padding(bottom = dimensions.xsmall)
            .then(modifier)
            .semantics { invisibleToUser() },
        style = style
    )
}

@Preview
@Composable
fun InputFieldTitleRegularPreview() {
    InputFieldTitle(
        text = "This is an InputFieldTitle",
        isEnabled = true
    )
}

@Preview
@Composable
fun InputFieldTitleDisabledPreview() {
    InputFieldTitle(
        text = "This is a disabled InputFieldTitle",
        isEnabled = false
    )
}
