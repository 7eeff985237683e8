/*
 * Draws the app's main button in Compose. The string-resource overload looks up its text and
 * passes everything to the text overload. That overload builds a MainButtonState from its inputs
 * plus the current press and hands the state's padding, colors, border and ButtonLayout to a
 * Material Button. Height and width come from applySize, and the first size the button reports is
 * then pinned for later layouts. Loading or disabled buttons get DisabledInteractionSource and
 * drop clicks, and the private previews show enabled and disabled pairs on a dark background.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import no.jalderex.jalderex.uilib.compose.theme.localShapes
import no.jalderex.jalderex.uilib.extensions.capitalize

/**
 * Resolves textRes with stringResource during composition and passes every other argument through
 * unchanged, so both overloads render and behave the same way.
 */
@Composable
fun MainButton(
    @StringRes textRes: Int,
    variant: MainButtonVariant,
    buttonSize: ButtonSize,
    modifier: Modifier = Modifier,
    startSpacing: Dp = localDimensions.xlarge,
    endSpacing: Dp = 0.dp,
    isLoading: Boolean = false,
    isDisabled: Boolean = false,
    isNonScaled: Boolean = false,
    @DrawableRes
    iconRes: Int? = null,
    onClick: () -> Unit
) {
    MainButton(
        text = stringResource(textRes),
        variant = variant,
        buttonSize = buttonSize,
        modifier = modifier,
        startSpacing = startSpacing,
        endSpacing = endSpacing,
        isLoading = isLoading,
        isDisabled = isDisabled,
        isNonScaled = isNonScaled,
        iconRes = iconRes,
        onClick = onClick
    )

}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MainButton(
    text: String,
    variant: MainButtonVariant,
    buttonSize: ButtonSize,
    modifier: Modifier = Modifier,
    startSpacing: Dp = localDimensions.xlarge,
    endSpacing: Dp = 0.dp,
    isLoading: Boolean = false,
    isDisabled: Boolean = false,
    isNonScaled: Boolean = false,
    @DrawableRes
    iconRes: Int? = null,
    onClick: () -> Unit,
) {
    // first measured size of the button, zero until measured
    var measuredSize by remember {
        // Remembered per call site and written only once, so after the first layout later changes
        // to text, size or font scale do not resize the button.
        mutableStateOf(DpSize.Zero)
    }
    // Read here in composition because the onSizeChanged lambda below runs during layout and needs
    // the density to turn pixels into dp.
    val density = LocalDensity.current

    // loading or disabled buttons get an interaction source that reports no interactions
    val interactionSource = if (isDisabled || isLoading)
        // remember is only reached in the else branch. When isDisabled or isLoading turns true the
        // remembered source leaves composition, so going back to enabled creates a fresh one.
        DisabledInteractionSource
    else remember { MutableInteractionSource() }

    // Because isPressed is state, a press triggers recomposition, and the MainButtonState below is
    // rebuilt carrying the current press for the styling calls.
    val isPressed by interactionSource.collectIsPressedAsState()

    // A new state object is built on every recomposition, and all padding, colors, border and
    // content below are read from it.
    val buttonState = MainButtonState(
        text,
        variant,
        buttonSize,
        startSpacing,
        endSpacing,
        isLoading,
        isDisabled,
        isNonScaled,
        iconRes,
        isPressed
    )

    // Material buttons normally pad themselves up to a minimum touch target. Turning that
    // enforcement off keeps the drawn height equal to the height set by applySize.
    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
        // contentPadding is an extension defined in MainButtonState's scope, which is why it is
        // called inside with.
        val contentPadding = with(buttonState) { contentPadding() }
        val shape = localShapes.small
        val colors = ButtonDefaults.buttonColors(
            contentColor = buttonState.contentColor(),
            backgroundColor = buttonState.backgroundColor(),
        )
        val border = buttonState.borderStroke()

        // keep the first measured size once it is known
        val pinnedSizeModifier = modifier.then(
            if (measuredSize != DpSize.Zero)
                Modifier.size(measuredSize) else Modifier
        )

        // Order matters: caller modifier, then pinned size, then applySize, then onSizeChanged.
        // Once measuredSize is set, the earlier Modifier.size fixes the constraints, so
        // applySize's height and width can no longer change the result.
        val buttonModifier = pinnedSizeModifier.then(
            Modifier
                .applySize(buttonSize, variant, isNonScaled)
                .onSizeChanged { sizePx ->
                    // store only the first measured size
                    if (measuredSize == DpSize.Zero) {
                        // Example: a 300x96 px size at density 2 is stored as 150x48 dp. The value
                        // is now nonzero, so the next recomposition pins the button at that size
                        // and later size changes are ignored.
                        measuredSize = with(density) { sizePx.toSize().toDpSize() }
                    }
                }
        )

        // Disabled buttons and every tertiary button are flat. All others use the Material default
        // elevation.
        val elevation =
            if (isDisabled || variant == MainButtonVariant.TERTIARY) null else ButtonDefaults.elevation()

        // Button gets no enabled flag, so clicks still arrive here, and the guard below is what
        // drops them.
        Button(
            onClick = {
                if (!isDisabled && !isLoading) {
                    // clicks are ignored while loading or disabled
                    onClick()
                }
            },
            modifier = buttonModifier,
            interactionSource = interactionSource,
            elevation = elevation,
            shape = shape,
            border = border,
            colors = colors,
            contentPadding = contentPadding
        ) {
            // ButtonLayout is a member extension of MainButtonState, so the content reads the same
            // state as the styling above.
            with(buttonState) {
                ButtonLayout()
            }
        }
    }
}

/**
 * Wrapped in composed so it can read the font scale and localDimensions in composition wherever
 * the modifier is applied. Example: with font scale 2.0, the height is twice
 * localDimensions.buttonHeight unless isNonScaled is true.
 */
fun Modifier.applySize(
    size: ButtonSize,
    variant: MainButtonVariant,
    isNonScaled: Boolean = false
): Modifier = composed {
    val fontScale = LocalConfiguration.current.fontScale
    // non-scaled buttons keep the base height regardless of the font scale
    val buttonHeight =
        if (isNonScaled) localDimensions.buttonHeight else localDimensions.buttonHeight * fontScale
    // The tertiary checks must come before the plain size checks, because a BIG or MEDIUM tertiary
    // would otherwise match the general branch. MEDIUM tertiary and SMALL set only a height, so
    // their width wraps the content. Any other size gets no height or width from here.
    when {
        size == ButtonSize.BIG && variant == MainButtonVariant.TERTIARY -> {
            then(Modifier.height(buttonHeight).width(112.dp))
        }
        size == ButtonSize.BIG -> {
            then(Modifier.height(buttonHeight).fillMaxWidth())
        }
        size == ButtonSize.MEDIUM && variant == MainButtonVariant.TERTIARY -> {
            then(Modifier.height(buttonHeight))
        }
        size == ButtonSize.MEDIUM -> {
            then(Modifier.height(buttonHeight).width(240.dp))
        }
        size == ButtonSize.SMALL -> {
            then(Modifier.height(buttonHeight))
        }
        else -> {
            then(Modifier)
        }
    }
}

/**
 * Stacks an enabled button above a disabled one. Without text, the first is labelled with the
 * variant name lowercased and passed to capitalize, and the second is labelled "Disabled".
 */
@Composable
private fun ButtonPair(
    variant: MainButtonVariant,
    size: ButtonSize,
    @DrawableRes
    iconRes: Int? = null,
    text: String? = null
) {
    Column(modifier = Modifier.padding(16.dp)) {
        MainButton(
            text = text ?: variant.name.lowercase().capitalize(),
            variant = variant,
            buttonSize = size,
            isLoading = false,
            iconRes = iconRes,
            onClick = {})

        MainButton(
            text = text ?: "Disabled",
            variant = variant,
            buttonSize = size,
            modifier = Modifier.padding(top = localDimensions.large),
            isDisabled = true,
            iconRes = iconRes,
            onClick = {})
    }
}

/**
 * Each of these previews passes one variant, size and icon to ButtonPair on the same dark
 * background.
 */
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Composable
private fun MainButtonPrimaryPreview() {
    ButtonPair(
        variant = MainButtonVariant.PRIMARY,
        size = ButtonSize.BIG,
        iconRes = R.drawable.fai_envelope
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Composable
private fun MainButtonSecondaryPreview() {
    ButtonPair(
        variant = MainButtonVariant.SECONDARY,
        size = ButtonSize.BIG,
        iconRes = R.drawable.fai_arrow_up_from_square
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Composable
private fun MainButtonTertiaryPreview() {
    ButtonPair(
        variant = MainButtonVariant.TERTIARY,
        size = ButtonSize.BIG,
        iconRes = R.drawable.fai_phone
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Composable
private fun MainButtonMediumSizePreview() {
    ButtonPair(
        variant = MainButtonVariant.SECONDARY,
        size = ButtonSize.MEDIUM,
        iconRes = R.drawable.fai_arrow_up_from_square
    )
}

/**
 * Rendered at normal and at double font scale. isNonScaled skips the font-scale multiplication, so
 * both renders should show the same button height.
 */
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, fontScale = 2.0f, backgroundColor = 0xFF121B20)
@Composable
fun MainButtonPrimaryNonScaledPreview() {
    Column(modifier = Modifier.padding(16.dp)) {
        MainButton(
            text = MainButtonVariant.PRIMARY.name.lowercase().capitalize(),
            variant = MainButtonVariant.PRIMARY,
            buttonSize = ButtonSize.BIG,
            isLoading = false,
            isNonScaled = true,
            onClick = {})

        MainButton(
            text = "Disabled",
            variant = MainButtonVariant.PRIMARY,
            buttonSize = ButtonSize.BIG,
            modifier = Modifier.padding(top = localDimensions.large),
            isDisabled = true,
            isNonScaled = true,
            onClick = {})
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Composable
private fun MainButtonSmallSizePreview() {
    ButtonPair(
        variant = MainButtonVariant.PRIMARY,
        size = ButtonSize.SMALL,
        text = "Text",
        iconRes = R.drawable.fai_arrow_up_from_square
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Composable
private fun MainButtonCriticalPreview() {
    ButtonPair(
        variant = MainButtonVariant.CRITICAL,
        size = ButtonSize.BIG,
        iconRes = R.drawable.fai_clock_three
    )
}

/**
 * Goes through the string-resource overload, so this preview covers the text lookup as well as the
 * loading state of a small primary button.
 */
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Composable
private fun MainButtonSmallSizeLoadingPreview() {
    MainButton(
        textRes = R.string.generic_sent,
        variant = MainButtonVariant.PRIMARY,
        buttonSize = ButtonSize.SMALL,
        isLoading = true,
        onClick = {})
}
