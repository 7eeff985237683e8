/*
 * Shows a validation message under an input field: a row with a tinted exclamation icon followed
 * by caption text, both in one color that defaults to the theme's critical label color. Two
 * previews render it with and without a caller modifier.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalTypography

@Composable
fun InputFieldError(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = LocalColors.current.labelCritical
) {
    // The caller's modifier is not applied here but only to the Text. The row adds top spacing and
    // marks its semantics as hidden from accessibility services.
    Row(
        modifier = Modifier
            .padding(top = LocalDimensions.current.xsmall)
            .semantics(false) { hideFromAccessibility() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has an empty description and uses the text's tint, so it repeats the message
        // visually only.
        Image(
            painter = painterResource(R.drawable.fai_circle_exclamation_solid),
            contentDescription = "",
            modifier = Modifier
                .padding(0.0375.dp)
                .size(LocalDimensions.current.large),
            colorFilter = ColorFilter.tint(color)
        )
        // The caller's modifier is chained after the start padding, so it acts inside that gap. A
        // background, as in the first preview, fills the text but not the space beside the icon.
        Text(
            text = text,
            modifier = Modifier
                .padding(start = LocalDimensions.current.xsmall)
                .then(modifier),
            style = LocalTypography.current.captionSmall.copy(color = color),
        )
    }
}

@Preview
@Composable
fun InputFieldErrorModifierPreview() {
    // The semi-transparent gray background shows exactly which area the caller modifier covers.
    InputFieldError(
        text = "This is an InputFieldError",
        modifier = Modifier
            .background(Color(0x99555555))
    )
}

@Preview
@Composable
fun InputFieldErrorRegularPreview() {
    // No color is passed, so both icon and text take the theme's critical label color.
    InputFieldError(text = "This is an InputFieldError")
}
