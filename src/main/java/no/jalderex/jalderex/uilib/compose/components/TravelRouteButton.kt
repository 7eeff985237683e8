/*
 * Draws a rounded Material button that shows a travel route from one station to another. The
 * composable turns its inputs and the live pressed flag into a TravelRouteButtonState, which then
 * supplies the row content, border, colors and padding. A disabled button gets
 * DisabledInteractionSource and a guarded click lambda.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.theme.localDimensions

@Composable
fun TravelRouteButton(
    fromStationText: UiText,
    toStationText: UiText,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = localDimensions.large,
    verticalPadding: Dp = 7.5.dp,
    disabled: Boolean = false,
    onClick: () -> Unit
) {
    // A MutableInteractionSource is remembered only on the enabled path, while the disabled path
    // reuses the DisabledInteractionSource object.
    val interactionSource = if (disabled) DisabledInteractionSource else remember { MutableInteractionSource() }
    // Reading the value subscribes this composable to press changes, so each press or release
    // rebuilds the state with the current isPressed.
    val isPressed = interactionSource.collectIsPressedAsState().value
    val state = TravelRouteButtonState(
        fromStationText = fromStationText,
        toStationText = toStationText,
        horizontalPadding = horizontalPadding,
        verticalPadding = verticalPadding,
        isDisabled = disabled,
        isPressed = isPressed
    )
    val content: @Composable RowScope.() -> Unit = {
        state.ButtonLayout()
    }

    // Turning off minimum touch-target enforcement keeps the button at its padded content size
    // instead of enlarging it to the Material minimum.
    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
        // Button keeps its default enabled flag, so the click lambda itself skips onClick when
        // disabled. The shape's corner radius is 18.dp times the font scale, so a font scale of 2f
        // gives 36.dp.
        Button(
            onClick = { if (!disabled) onClick() },
            modifier = modifier,
            interactionSource = interactionSource,
            elevation = null,
            // Corner radius grows with the user's font scale
            shape = RoundedCornerShape(18.dp * LocalConfiguration.current.fontScale),
            border = state.borderStroke(),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = state.backgroundColor(),
                contentColor = state.contentColor()
            ),
            contentPadding = state.contentPadding(),
            content = content
        )
    }
}

/**
 * The second preview of each pair uses a font scale of 2f to show the scaled corners and padding.
 */
@Preview(showBackground = true, backgroundColor = 0XFF121B20)
@Preview(showBackground = true, backgroundColor = 0XFF121B20, fontScale = 2f)
@Composable
fun TravelRouteButtonDefaultPreview() {
    TravelRouteButton(
        fromStationText = UiText.UiString("Oslo S"),
        toStationText = UiText.UiString("Oslo Lufthavn"),
        onClick = {}
    )
}

/**
 * The same pair of previews for the disabled variant.
 */
@Preview(showBackground = true, backgroundColor = 0XFF121B20)
@Preview(showBackground = true, backgroundColor = 0XFF121B20, fontScale = 2f)
@Composable
fun TravelRouteButtonDisabledPreview() {
    TravelRouteButton(
        fromStationText = UiText.UiString("Oslo S"),
        toStationText = UiText.UiString("Oslo Lufthavn"),
        disabled = true,
        onClick = {}
    )
}
