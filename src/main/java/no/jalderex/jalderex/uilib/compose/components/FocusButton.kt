/*
 * Draws a Material button with rounded corners and an optional border, taking its colors, padding
 * and inner layout from a FocusButtonState built on each composition. The string-resource overload
 * resolves its text and hands every argument to the String overload. That overload works out
 * whether the button is enabled, chooses an interaction source and puts the pressed flag into the
 * state. The state's helpers then supply everything the Button draws. Previews show each variant,
 * solid and outlined, both idle and loading.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package no.jalderex.jalderex.uilib.compose.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.extensions.capitalize
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
fun FocusButton(
    @StringRes text: Int,
    variant: FocusButtonVariant,
    isSolid: Boolean,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = LocalDimensions.large,
    verticalPadding: Dp = 0.dp,
    isDisabled: Boolean = false,
    isLoading: Boolean = false,
    @DrawableRes icon: Int? = null,
    onClick: () -> Unit
) {
    // The resource id is resolved during composition, so the text follows the current
    // configuration. Every other argument passes through unchanged.
    FocusButton(
        text = stringResource(id = text),
        variant = variant,
        isSolid = isSolid,
        modifier = modifier,
        horizontalPadding = horizontalPadding,
        verticalPadding = verticalPadding,
        isDisabled = isDisabled,
        isLoading = isLoading,
        icon = icon,
        onClick = onClick
    )
}

@Composable
fun FocusButton(
    text: String,
    variant: FocusButtonVariant,
    isSolid: Boolean,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = LocalDimensions.large,
    verticalPadding: Dp = 0.dp,
    isDisabled: Boolean = false,
    isLoading: Boolean = false,
    @DrawableRes icon: Int? = null,
    onClick: () -> Unit
) {
    // The button takes clicks only when it is neither loading nor disabled. For example,
    // isLoading=true with isDisabled=false gives enabled=false, yet both flags still reach the
    // state separately.
    val enabled = !isLoading && !isDisabled
    // When the button is not enabled, DisabledInteractionSource is used in place of the remembered
    // source, so the pressed flag below is read from that shared source.
    val mutableInteractionSource = if (enabled) remember { MutableInteractionSource() } else DisabledInteractionSource
    // Pressed is collected as Compose State, so each press or release recomposes and rebuilds the
    // state with the new isPressed.
    val isPressed by mutableInteractionSource.collectIsPressedAsState()
    // The state is rebuilt on every recomposition and is the single input for padding, colors,
    // border and the inner layout below.
    val state = FocusButtonState(
        text = text,
        variant = variant,
        isSolid = isSolid,
        horizontalPadding = horizontalPadding,
        verticalPadding = verticalPadding,
        isDisabled = isDisabled,
        isLoading = isLoading,
        iconResId = icon,
        isPressed = isPressed
    )
    // The content runs in the Button's RowScope with state as receiver, so ButtonLayout can read
    // the state's fields directly.
    val content: @Composable RowScope.() -> Unit = {
        with(state) {
            ButtonLayout()
        }
    }

    // Disable default minimum touch target enforcement
    CompositionLocalProvider(
        LocalMinimumInteractiveComponentEnforcement provides false,
    ) {
        val contentPadding = state.contentPadding()
        val shape = RoundedCornerShape(18.dp)
        // Button's enabled parameter is left at its default, so these two colors from the state
        // are the ones drawn in every state, including disabled and loading.
        val buttonColors = ButtonDefaults.buttonColors(
            contentColor = state.contentColor(),
            backgroundColor = state.backgroundColor()
        )
        val border = state.borderStroke()
        // Clicks are filtered here rather than through Button's enabled parameter. Keying on
        // enabled and onClick creates a new lambda only when either one changes.
        val enableWrapper = remember(enabled, onClick) {
            {
                if (enabled) {
                    onClick()
                }
            }
        }

        // Passing elevation = null removes the shadow and any elevation change on press.
        Button(
            onClick = enableWrapper,
            modifier = modifier,
            interactionSource = mutableInteractionSource,
            elevation = null,
            shape = shape,
            border = border,
            colors = buttonColors,
            contentPadding = contentPadding,
            content = content
        )
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
fun FocusButtonAccentPreview() {
    ButtonPreview(FocusButtonVariant.ACCENT, isSolid = false, icon = R.drawable.fai_plus)
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
fun FocusButtonAccentSolidPreview() {
    // The second preview renders at fontScale 2f to check the layout with doubled text size.
    ButtonPreview(FocusButtonVariant.ACCENT, isSolid = true, icon = R.drawable.fai_plus)
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
fun FocusButtonDefaultPreview() {
    ButtonPreview(FocusButtonVariant.DEFAULT, false, icon = R.drawable.fai_plus)
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
fun FocusButtonDefaultSolidPreview() {
    ButtonPreview(FocusButtonVariant.DEFAULT, true, icon = R.drawable.fai_plus)
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
fun FocusButtonDefaultTrimmedPreview() {
    // Shows a lone button with no Column wrapper, so it is drawn at its own size against the
    // preview background.
    FocusButton(
        text = FocusButtonVariant.DEFAULT.name.lowercase().capitalize(),
        variant = FocusButtonVariant.DEFAULT,
        isDisabled = false,
        isSolid = false,
        icon = R.drawable.fai_plus,
        onClick = {
            // no-op
        }
    )
}

@Composable
private fun ButtonPreview(
    variant: FocusButtonVariant,
    isSolid: Boolean,
    @DrawableRes icon: Int? = null
) {
    // Padding, then background, then padding gives a 16dp outer margin and a 16dp inset inside the
    // elevated background.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .background(LocalColors.backgroundElevated)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        FocusButton(
            text = variant.name.lowercase().capitalize(),
            variant = variant,
            isDisabled = false,
            isSolid = isSolid,
            icon = icon,
            onClick = {
                // no-op
            }
        )
        Spacer(Modifier.height(LocalDimensions.large))
        // A second copy with isLoading=true sits below the idle one, so both looks can be compared
        // side by side.
        FocusButton(
            text = variant.name.lowercase().capitalize(),
            variant = variant,
            isDisabled = false,
            isSolid = isSolid,
            isLoading = true,
            icon = icon,
            onClick = {
                // no-op
            }
        )
    }
}
