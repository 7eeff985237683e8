/*
 * Draws a themed Material button in several variants and sizes, with loading and disabled states,
 * plus previews that pair enabled and disabled copies. The string-resource overload resolves the
 * text and forwards to the text overload. That overload bundles its inputs and the live pressed
 * flag into a MainButtonState, which supplies the colors, border, padding and inner layout. It
 * sizes the Button through applySize, which scales height by the system font scale unless
 * isNonScaled is set, and then pins the first measured size. Clicks reach onClick only while the
 * button is neither disabled nor loading.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package braroZa.components.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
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

import braroZa.utils.extensions.capitalize

import no.jalderex.jalderex.R

import timber.log.Timber
import no.jalderex.jalderex.uilib.compose.components.DisabledInteractionSource
import no.jalderex.jalderex.uilib.compose.theme.localDimensions

@Composable
fun MainButton(
    @StringRes textResId: Int,
    variant: MainButtonVariant,
    buttonSize: ButtonSize,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = localDimensions.xlarge,
    verticalPadding: Dp = 0.dp,
    isLoading: Boolean = false,
    isDisabled: Boolean = false,
    isNonScaled: Boolean = false,
    @DrawableRes iconResId: Int? = null,
    onClick: () -> Unit
) {
    // Only the text is resolved here; every other argument is forwarded unchanged, so both
    // overloads behave the same for the same inputs.
    MainButton(
        text = stringResource(id = textResId),
        variant = variant,
        buttonSize = buttonSize,
        modifier = modifier,
        horizontalPadding = horizontalPadding,
        verticalPadding = verticalPadding,
        isLoading = isLoading,
        isDisabled = isDisabled,
        isNonScaled = isNonScaled,
        iconResId = iconResId,
        onClick = onClick
    )
}

@Composable
fun MainButton(
    text: String,
    variant: MainButtonVariant,
    buttonSize: ButtonSize,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = localDimensions.xlarge,
    verticalPadding: Dp = 0.dp,
    isLoading: Boolean = false,
    isDisabled: Boolean = false,
    isNonScaled: Boolean = false,
    @DrawableRes iconResId: Int? = null,
    onClick: () -> Unit
) {
    // The first measured size is kept so the button does not resize afterwards
    val measuredSize = remember { mutableStateOf(DpSize.Zero) }
    // Density is read during composition because the onSizeChanged callback below runs outside it
    // and needs density to turn pixels into dp.
    val density = LocalDensity.current

    // Both flags must be false, so a button that is loading but not disabled still ignores clicks.
    val isClickable = !isDisabled && !isLoading
    // A remembered source is created only while clickable; otherwise the shared
    // DisabledInteractionSource is handed to Button, and the pressed state is collected from that
    // instead.
    val interactionSource = if (isClickable) remember { MutableInteractionSource() } else DisabledInteractionSource
    // Collecting the press as State recomposes on press and release, so MainButtonState receives
    // the current isPressed and its styling can follow it.
    val isPressed = interactionSource.collectIsPressedAsState()
    // The state object is rebuilt on every recomposition; backgroundColor, contentColor,
    // borderStroke, contentPadding and ButtonLayout below are all read from it.
    val state = MainButtonState(
        text = text,
        variant = variant,
        size = buttonSize,
        horizontalPadding = horizontalPadding,
        verticalPadding = verticalPadding,
        isLoading = isLoading,
        isDisabled = isDisabled,
        isNonScaled = isNonScaled,
        iconResId = iconResId,
        isPressed = isPressed.value
    )
    // Button places its content in a RowScope, and this lambda hands that slot to the state's own
    // layout.
    val content: @Composable RowScope.() -> Unit = { state.ButtonLayout() }
    // Disable the built-in minimum touch target size
    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
        // The Button gets no enabled flag, so gating happens in the click lambda; elevation is
        // dropped for disabled and TERTIARY buttons, and a pinned size set in the modifier chain
        // sits ahead of applySize, so it constrains the later height and width.
        Button(
            onClick = remember(isDisabled, isLoading, isClickable, isPressed, onClick) {
                {
                    // isPressed is the State object, so the log shows its value at click time, not
                    // at the time the lambda was remembered.
                    Timber.v("isDisabled: $isDisabled, isLoading: $isLoading, isClickable: $isClickable, isPressed: ${isPressed.value}")
                    // This check is the only thing that keeps onClick from running while the
                    // button is disabled or loading.
                    if (isClickable) {
                        onClick()
                    }
                }
            },
            modifier = modifier
                .then(if (measuredSize.value != DpSize.Zero) Modifier.size(measuredSize.value) else Modifier)
                .then(
                    Modifier
                        .applySize(size = buttonSize, variant = variant, isNonScaled = isNonScaled)
                        .onSizeChanged { size ->
                            if (measuredSize.value == DpSize.Zero) {
                                // Only the first report is stored; later reports are ignored, so a
                                // change in label or loading state cannot resize the button once
                                // it is laid out.
                                with(density) {
                                    // toSize gives pixels as floats and toDpSize divides by
                                    // density, for example 720×144 px at density 3 becomes 240×48
                                    // dp.
                                    measuredSize.value = size.toSize().toDpSize()
                                }
                            }
                        }
                ),
            interactionSource = interactionSource,
            elevation = if (isDisabled || variant == MainButtonVariant.TERTIARY) null else ButtonDefaults.elevation(),
            shape = localShapes.small,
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

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
fun MainButtonSmallSizePreview() {
    // The fixed text overrides the variant-name label, so both buttons in this pair read "Text".
    ButtonPair(variant = MainButtonVariant.PRIMARY, size = ButtonSize.SMALL, iconResId = R.drawable.fai_arrow_up_from_square, text = "Text")
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
fun MainButtonSmallSizeLoadingPreview() {
    // Uses the resource overload with isLoading set, so the button renders but ignores clicks.
    MainButton(
        textResId = R.string.generic_sent,
        variant = MainButtonVariant.PRIMARY,
        buttonSize = ButtonSize.SMALL,
        isLoading = true,
        onClick = {}
    )
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
fun MainButtonMediumSizePreview() {
    ButtonPair(variant = MainButtonVariant.SECONDARY, size = ButtonSize.MEDIUM, iconResId = R.drawable.fai_arrow_up_from_square)
}

/**
 * Two previews of one function, at font scale 2 and the default, show that isNonScaled keeps the
 * height unchanged across scales.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
fun MainButtonPrimaryNonScaledPreview() {
    Column(
        modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        val variant = MainButtonVariant.PRIMARY
        val size = ButtonSize.BIG
        MainButton(
            text = variant.name.lowercase().capitalize(), variant = variant, buttonSize = size, isNonScaled = true, onClick = {}
        )
        MainButton(
            text = "Disabled",
            variant = variant,
            buttonSize = size,
            modifier = Modifier.padding(top = localDimensions.large),
            isDisabled = true,
            isNonScaled = true,
            onClick = {}
        )
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
fun MainButtonPrimaryPreview() {
    ButtonPair(variant = MainButtonVariant.PRIMARY, size = ButtonSize.BIG, iconResId = R.drawable.fai_envelope)
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
fun MainButtonSecondaryPreview() {
    ButtonPair(variant = MainButtonVariant.SECONDARY, size = ButtonSize.BIG, iconResId = R.drawable.fai_arrow_up_from_square)
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
fun MainButtonTertiaryPreview() {
    ButtonPair(variant = MainButtonVariant.TERTIARY, size = ButtonSize.BIG, iconResId = R.drawable.fai_phone)
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
fun MainButtonCriticalPreview() {
    ButtonPair(variant = MainButtonVariant.CRITICAL, size = ButtonSize.BIG, iconResId = R.drawable.fai_clock_three)
}

/**
 * With no text, the enabled button shows the lowercased variant name passed through capitalize and
 * the disabled one shows "Disabled"; the same icon goes to both.
 */
@Composable
fun ButtonPair(
    variant: MainButtonVariant,
    size: ButtonSize,
    @DrawableRes iconResId: Int? = null,
    text: String? = null
) {
    Column(
        modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        MainButton(
            text = text ?: variant.name.lowercase().capitalize(), variant = variant, buttonSize = size, iconResId = iconResId, onClick = {}
        )
        MainButton(
            text = text ?: "Disabled",
            variant = variant,
            buttonSize = size,
            modifier = Modifier.padding(top = localDimensions.large),
            isDisabled = true,
            iconResId = iconResId,
            onClick = {}
        )
    }
}

/**
 * composed lets this modifier read composition locals (configuration and dimensions) each time it
 * is applied.
 */
fun Modifier.applySize(size: ButtonSize, variant: MainButtonVariant, isNonScaled: Boolean = false): Modifier = composed {
    val configuration = LocalConfiguration.current
    val fontScale = configuration.fontScale
    // If buttonHeight were 48 dp, a font scale of 1.5 would give 72 dp, while isNonScaled keeps it
    // at 48 dp whatever the scale.
    val defaultHeight = if (isNonScaled) localDimensions.buttonHeight else localDimensions.buttonHeight * fontScale
    // Branch order matters: the TERTIARY cases must come before the plain size checks, or BIG and
    // MEDIUM tertiary buttons would take the full-width and 240 dp rules. MEDIUM tertiary and
    // SMALL fix only the height, so their width wraps the content.
    return@composed when {
        size == ButtonSize.BIG && variant == MainButtonVariant.TERTIARY -> then(Modifier
            .height(defaultHeight)
            .width(112.dp))
        size == ButtonSize.BIG -> then(Modifier
            .height(defaultHeight)
            .fillMaxWidth())
        size == ButtonSize.MEDIUM && variant == MainButtonVariant.TERTIARY -> then(Modifier
            .height(defaultHeight))
        size == ButtonSize.MEDIUM -> then(Modifier
            .height(defaultHeight)
            .width(240.dp))
        size == ButtonSize.SMALL -> then(Modifier
            .height(defaultHeight))
        else -> then(Modifier)
    }
}
