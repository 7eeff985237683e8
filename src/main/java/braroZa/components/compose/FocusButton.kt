/*
 * Draws a Material button in a chosen variant, solid or not, with an optional icon and a loading
 * state. The string-resource overload looks up its text and hands everything to the text overload.
 * That overload works out clickability, picks an interaction source, collects the pressed state
 * and packs it all into a FocusButtonState, whose methods supply padding, colors, border and the
 * inner layout. ButtonContent passes these to Material Button and routes each click through
 * logAndInvokeClick, which logs the flags and forwards the click only when the button is
 * clickable. Previews show each variant in its normal and loading form.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package braroZa.components.compose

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
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import braroZa.utils.extensions.capitalize

import no.jalderex.jalderex.R

import timber.log.Timber
import no.jalderex.jalderex.uilib.compose.components.DisabledInteractionSource
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions

@Composable
fun FocusButton(
    @StringRes stringRes: Int,
    variant: FocusButtonVariant,
    isSolid: Boolean,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = LocalDimensions.current.large,
    verticalPadding: Dp = 0.dp,
    isDisabled: Boolean = false,
    isLoading: Boolean = false,
    @DrawableRes iconRes: Int? = null,
    onClick: () -> Unit,
) {
    // The text is resolved during composition, so it follows the current resource configuration.
    FocusButton(
        text = stringResource(id = stringRes),
        variant = variant,
        isSolid = isSolid,
        modifier = modifier,
        horizontalPadding = horizontalPadding,
        verticalPadding = verticalPadding,
        isDisabled = isDisabled,
        isLoading = isLoading,
        iconRes = iconRes,
        onClick = onClick
    )
}

@Composable
fun FocusButton(
    text: String,
    variant: FocusButtonVariant,
    isSolid: Boolean,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = LocalDimensions.current.large,
    verticalPadding: Dp = 0.dp,
    isDisabled: Boolean = false,
    isLoading: Boolean = false,
    @DrawableRes iconRes: Int? = null,
    onClick: () -> Unit,
) {
    // Loading and disabled each block clicks on their own: isLoading = true with isDisabled =
    // false still gives isClickable = false.
    val isClickable = !isLoading && !isDisabled
    // A non-clickable button gets an interaction source that never reports presses
    val source = if (isClickable) remember { MutableInteractionSource() } else DisabledInteractionSource
    // The State is read here for buttonState and also passed down as a State, so the click log
    // reads the pressed value at click time rather than at composition time.
    val isPressed = source.collectIsPressedAsState()
    // Reading isPressed.value here makes this function recompose when the press state changes, so
    // the state object, and the colors derived from it, are rebuilt for pressed and released
    // looks.
    val buttonState = FocusButtonState(
        text = text,
        variant = variant,
        isSolid = isSolid,
        horizontalPadding = horizontalPadding,
        verticalPadding = verticalPadding,
        isDisabled = isDisabled,
        isLoading = isLoading,
        iconResId = iconRes,
        isPressed = isPressed.value,
    )
    // Turning off minimum interactive size enforcement keeps Material from growing the button to
    // its minimum touch target, so the size comes only from the padding and the content.
    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
        ButtonContent(
            state = buttonState,
            isDisabled = isDisabled,
            isLoading = isLoading,
            isClickable = isClickable,
            isPressed = isPressed,
            onClick = onClick,
            modifier = modifier,
            source = source
        ) {
            // The row content is drawn by the same state object that gives the colors and padding,
            // so the label and the styling stay in step.
            buttonState.ButtonLayout()
        }
    }
}

@Composable
private fun ButtonContent(
    state: FocusButtonState,
    isDisabled: Boolean,
    isLoading: Boolean,
    isClickable: Boolean,
    isPressed: State<Boolean>,
    onClick: () -> Unit,
    modifier: Modifier,
    source: MutableInteractionSource,
    content: @Composable RowScope.() -> Unit
) {
    // Every visual setting comes from FocusButtonState; the variant and isSolid flags affect the
    // look only through these calls.
    val padding = state.contentPadding()
    // The corner radius is fixed at 18dp for every variant.
    val shape = RoundedCornerShape(18.dp)
    val buttonColors = ButtonDefaults.buttonColors(
        contentColor = state.contentColor(),
        backgroundColor = state.backgroundColor(),
    )
    val borderStroke = state.borderStroke()
    // No enabled flag is passed, so Button keeps its default enabled value and filtering happens
    // only in logAndInvokeClick.
    Button(
        onClick = {
            logAndInvokeClick(
                isDisabled = isDisabled,
                isLoading = isLoading,
                isClickable = isClickable,
                isPressed = isPressed,
                onClick = onClick
            )
        },
        modifier = modifier,
        interactionSource = source,
        elevation = null,
        shape = shape,
        contentPadding = padding,
        colors = buttonColors,
        border = borderStroke,
        content = content
    )
}


/**
 * Gates the click on isClickable after logging, so a tap while loading or disabled is logged but
 * does nothing.
 */
private fun logAndInvokeClick(
    isDisabled: Boolean,
    isLoading: Boolean,
    isClickable: Boolean,
    isPressed: State<Boolean>,
    onClick: () -> Unit
) {
    // Logs at verbose level on every tap, including taps that are then dropped.
    Timber.v("isDisabled: $isDisabled, isLoading: $isLoading, isClickable: $isClickable, isPressed: ${isPressed.value}")
    if (isClickable) {
        onClick()
    }
}

/**
 * Each preview renders on a fixed background color.
 */
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Composable
private fun FocusButtonAccentPreview() {
    // The previews differ only in variant and isSolid; all of them use the same plus icon.
    ButtonPreview(variant = FocusButtonVariant.ACCENT, isSolid = false, iconRes = R.drawable.fai_plus)
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Composable
private fun FocusButtonAccentSolidPreview() {
    ButtonPreview(variant = FocusButtonVariant.ACCENT, isSolid = true, iconRes = R.drawable.fai_plus)
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Composable
private fun FocusButtonDefaultPreview() {
    ButtonPreview(variant = FocusButtonVariant.DEFAULT, isSolid = false, iconRes = R.drawable.fai_plus)
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Composable
private fun FocusButtonDefaultSolidPreview() {
    ButtonPreview(variant = FocusButtonVariant.DEFAULT, isSolid = true, iconRes = R.drawable.fai_plus)
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Composable
private fun FocusButtonDefaultTrimmedPreview() {
    // Shows a single button with its default padding and no surrounding column, unlike the other
    // previews.
    FocusButton(
        text = FocusButtonVariant.DEFAULT.name.lowercase().capitalize(),
        variant = FocusButtonVariant.DEFAULT,
        isSolid = false,
        iconRes = R.drawable.fai_plus,
        onClick = { }
    )
}

@Composable
private fun ButtonPreview(variant: FocusButtonVariant, isSolid: Boolean, @DrawableRes iconRes: Int? = null) {
    // Padding, then background, then padding again gives a 16dp outer margin and a 16dp inset
    // inside the elevated background.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .background(LocalColors.current.backgroundElevated)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        FocusButton(
            text = variant.name.lowercase().capitalize(),
            variant = variant,
            isSolid = isSolid,
            isDisabled = false,
            iconRes = iconRes,
            onClick = { }
        )
        // The gap uses the same large dimension that the button uses as its default horizontal
        // padding.
        Spacer(Modifier.height(LocalDimensions.current.large))
        // With isLoading = true this copy is not clickable, so it gets DisabledInteractionSource
        // and never shows a pressed state.
        FocusButton(
            text = variant.name.lowercase().capitalize(),
            variant = variant,
            isSolid = isSolid,
            isDisabled = false,
            isLoading = true,
            iconRes = iconRes,
            onClick = { }
        )
    }
}
