/*
 * Draws a Material button that can show selected, disabled, pressed and highlighted looks, with an
 * optional supporting text and icon, plus previews of it. SelectionButton reads the pressed flag
 * from its interaction source, packs it with its parameters into a SelectionButtonState, and
 * passes that state's border, colors, padding and layout into Button. Each preview calls
 * ButtonPreview, which stacks an enabled and a disabled copy of the same button so both looks can
 * be compared side by side.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalShapes
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
public fun SelectionButton(
    titleText: UiText,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    disabled: Boolean = false,
    highlighted: Boolean = false,
    supportingText: UiText? = null,
    @DrawableRes icon: Int? = null,
    onClick: () -> Unit,
) {
    // A disabled button takes the shared DisabledInteractionSource instead of remembering its own,
    // so its pressed flag comes from that object rather than from touches on this button.
    val interactionSource = if (disabled) DisabledInteractionSource else remember { MutableInteractionSource() }
    // Read through a delegate, so this composable subscribes to the pressed flag and each press or
    // release recomposes it with a new state.
    val isPressed by interactionSource.collectIsPressedAsState()
    // The state is rebuilt on every recomposition; highlighted is passed on as showShimmer and
    // icon as accessoryIconResId.
    val state =
        SelectionButtonState(
            titleText = titleText,
            isSelected = selected,
            isDisabled = disabled,
            isPressed = isPressed,
            showShimmer = highlighted,
            supportText = supportingText,
            accessoryIconResId = icon,
            onClick = onClick,
        )
    // Elevation is dropped to null when disabled, while border, colors and padding come from the
    // state built above, so they follow the same flags as the button's content.
    Button(
        // Clicks are ignored while the button is disabled
        onClick = { if (!disabled) onClick() },
        modifier = modifier,
        interactionSource = interactionSource,
        elevation = if (disabled) null else ButtonDefaults.elevation(),
        shape = LocalShapes.small,
        border = state.borderStroke(),
        colors =
            ButtonDefaults.buttonColors(
                contentColor = state.contentColor(),
                backgroundColor = state.backgroundColor(),
            ),
        contentPadding = state.contentPadding(),
        content = { state.ButtonLayout() },
    )
}

/**
 * Each preview is declared twice, the second rendering at font scale 2 so long titles and
 * supporting texts are shown enlarged.
 */
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2F)
@Composable
public fun SelectionButtonUnselectedPreview() {
    ButtonPreview(
        text = UiText.UiString("Tittel"),
        selected = false,
        supportingText = UiText.UiString("Tekst"),
        icon = R.drawable.fai_credit_card,
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2F)
@Composable
public fun SelectionButtonTitleAndIconPreview() {
    ButtonPreview(
        text = UiText.UiString("Tittel"),
        selected = true,
        icon = R.drawable.fai_credit_card,
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2F)
@Composable
public fun SelectionButtonSelectedPreview() {
    ButtonPreview(
        text = UiText.UiString("Tittel"),
        selected = true,
        supportingText = UiText.UiString("Støtte tekst that goes on for very long time and is very long"),
        icon = R.drawable.fai_credit_card,
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2F)
@Composable
public fun SelectionButtonAnnotatedTextPreview() {
    // Uses UiAnnotatedString with LocalColors.labelAccent for both texts, unlike the other
    // previews, which pass plain UiString values.
    ButtonPreview(
        text = UiText.UiAnnotatedString("Tittel", LocalColors.labelAccent),
        selected = true,
        supportingText = UiText.UiAnnotatedString("Tekst", LocalColors.labelAccent),
        icon = R.drawable.fai_credit_card,
    )
}

/**
 * When text is null both buttons fall back to the title "Disabled"; every preview in this file
 * passes a text, so that fallback is not reached from here.
 */
@Composable
private fun ButtonPreview(
    text: UiText? = null,
    selected: Boolean = false,
    supportingText: UiText? = null,
    @DrawableRes icon: Int? = null,
) {
    Column(
        Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SelectionButton(
            titleText = text ?: UiText.UiString("Disabled"),
            selected = selected,
            highlighted = false,
            supportingText = supportingText,
            icon = icon,
            onClick = {},
        )
        // Same arguments as the first button but disabled and pushed down by
        // LocalDimensions.large; highlighted keeps its default of false.
        SelectionButton(
            titleText = text ?: UiText.UiString("Disabled"),
            selected = selected,
            supportingText = supportingText,
            icon = icon,
            modifier = Modifier.padding(top = LocalDimensions.large),
            disabled = true,
            onClick = {},
        )
    }
}
