/*
 * Draws a tappable card-style button and shows it in previews. CardButton works out the pressed,
 * enabled and accessory flags from its arguments and packs them with the texts and icons into a
 * CardButtonState. That state object supplies the border, padding, colours and inner layout to a
 * Material Button. CardButtonVariants stacks a normal and a disabled copy of one configuration,
 * and the preview functions feed it different mixes of texts, icons and accessories.
 */
package no.jalderex.jalderex.uilib.compose.components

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.customSemantics
import no.jalderex.jalderex.uilib.compose.theme.localColors
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import no.jalderex.jalderex.uilib.compose.theme.localShapes

/**
 * CardButton is a clickable composable with flexible layout and styling options
 * The [titleText] text can contain annotated text UiText.UiAnnotatedString to match designs
 * The overall style selection is based on different fields present. See [CardButtonState]
 * The accessibilityText parameter is used to give a semantic readout for accessibility clients.
 *
 */
@Composable
fun CardButton(
    titleText: UiText,
    modifier: Modifier = Modifier,
    isDisabled: Boolean = false,
    isAccessoryEmpty: Boolean? = null,
    isSelected: Boolean = false,
    subtitleText: UiText? = null,
    statusText: UiText? = null,
    iconResId: Int? = null,
    accessoryIconResId: Int? = null,
    accessoryText: UiText? = null,
    iconSize: Dp? = null,
    accessibilityText: UiText? = null,
    onClick: () -> Unit
) {
    // Only a button that is not disabled and shows no accessory text gets the pressed look
    val isEnabled = !isDisabled && accessoryText?.asString().isNullOrEmpty()
    // The interaction source is remembered only on the enabled branch, so the same source instance
    // is reused across recompositions while the button stays enabled.
    val interactionSource = if (isEnabled) {
        remember { MutableInteractionSource() }
    } else {
        DisabledInteractionSource
    }
    // Reading this as state makes the composable recompose each time a press starts or ends, so
    // CardButtonState can be rebuilt with the new isPressed value.
    val isPressed by interactionSource.collectIsPressedAsState()
    // An explicit isAccessoryEmpty wins over the derived value. Otherwise null or blank accessory
    // text counts as empty: accessoryText "Slett" with no override gives false, and no
    // accessoryText gives true.
    val isAccessoryEmptyLocal = isAccessoryEmpty ?: accessoryText?.asString().isNullOrEmpty()

    // The state is rebuilt on every recomposition and holds no memory of its own, so every styling
    // call below sees the current arguments and press state.
    val state = CardButtonState(
        titleText = titleText,
        isDisabled = isDisabled,
        isPressed = isPressed,
        isAccessoryEmpty = isAccessoryEmptyLocal,
        isSelected = isSelected,
        subtitleText = subtitleText,
        statusText = statusText,
        iconResId = iconResId,
        accessoryIconResId = accessoryIconResId,
        accessoryText = accessoryText,
        iconSize = iconSize,
        onClick = onClick
    )

    // The hint is resolved on every composition, even when accessibilityText is null, because
    // stringResource may only be called during composition.
    val buttonHint = stringResource(R.string.accessibility_button_hint_android)
    // With accessibilityText "Slett", customSemantics receives "Slett" followed by a space and the
    // localized button hint. Without it the plain Modifier adds nothing, and the caller's modifier
    // is used unchanged.
    val adaptiveSemantics = if (accessibilityText != null) {
        Modifier.customSemantics(accessibilityText.asString() + " " + buttonHint)
    } else {
        Modifier
    }

    // The Button itself is always left enabled here. Clicks are forwarded unless disabled: the
    // accessory text (e.g. "Delete") names what the tap does. isDisabled also drops the elevation.
    Button(
        onClick = { if (!isDisabled) onClick() },
        modifier = modifier.then(adaptiveSemantics),
        interactionSource = interactionSource,
        shape = localShapes.small,
        border = state.borderStroke(),
        elevation = if (isDisabled) null else ButtonDefaults.elevation(),
        contentPadding = state.contentPadding(),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = state.backgroundColor(),
            contentColor = state.contentColor()
        )
    ) {
        // The content lambda hands all inner layout to the state, so icon, texts and accessory
        // placement change in CardButtonState rather than here.
        state.ButtonLayout()
    }
}

/**
 * Preview helper: a missing title falls back to the text "Disabled" for every button it draws. The
 * second button, and the optional third, pass isDisabled = true so enabled and disabled styling
 * can be compared side by side.
 */
@Composable
fun CardButtonVariants(
    titleText: UiText? = null,
    subtitleText: UiText? = null,
    statusText: UiText? = null,
    iconResId: Int? = null,
    accessoryIconResId: Int? = null,
    accessoryText: UiText? = null,
    showTertiaryButton: Boolean = false

) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CardButton(
            titleText = titleText ?: UiText.UiString("Disabled"),
            subtitleText = subtitleText,
            statusText = statusText,
            iconResId = iconResId,
            accessoryIconResId = accessoryIconResId,
            accessoryText = accessoryText,
            onClick = {}
        )

        // The top padding from localDimensions.large separates this button from the one above
        // inside the Column.
        CardButton(
            titleText = titleText ?: UiText.UiString("Disabled"),
            modifier = Modifier.padding(top = localDimensions.large),
            isDisabled = true,
            subtitleText = subtitleText,
            statusText = statusText,
            iconResId = iconResId,
            accessoryIconResId = accessoryIconResId,
            accessoryText = accessoryText,
            onClick = {}
        )

        if (showTertiaryButton) {
            CardButton(
                titleText = titleText ?: UiText.UiString("Disabled"),
                modifier = Modifier.padding(top = localDimensions.large),
                isDisabled = true,
                subtitleText = subtitleText,
                statusText = statusText,
                iconResId = iconResId,
                accessoryIconResId = accessoryIconResId,
                accessoryText = accessoryText,
                onClick = {}
            )
        }
    }
}

/**
 * Each preview renders twice, at normal font scale and at fontScale 2.0, to check how the layout
 * copes with enlarged text.
 */
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2.0f)
@Composable
fun CardButtonAccessoryIconPreview() {
    // With accessory icons but no accessory text, isAccessoryEmpty comes out true and the enabled
    // copy uses a live interaction source.
    CardButtonVariants(
        titleText = UiText.UiAnnotatedString("Tittel", localColors.labelAccent),
        subtitleText = UiText.UiAnnotatedString("Støtte tekst", localColors.labelAccent),
        iconResId = R.drawable.fai_credit_card_front,
        accessoryIconResId = R.drawable.fai_chevron_right
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2.0f)
@Composable
fun CardButtonAccessoryTextPreview() {
    // The accessory text makes isEnabled false and isAccessoryEmpty false, and the long subtitle
    // tests wrapping next to the accessory.
    CardButtonVariants(
        titleText = UiText.UiString("Tittel"),
        subtitleText = UiText.UiString("Støtte tekst that goes on for very long time and is very long"),
        iconResId = R.drawable.fai_credit_card_front,
        accessoryText = UiText.UiString("Slett")
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2.0f)
@Composable
fun CardButtonSimpleIconPreview() {

    // Only a title, leading icon and accessory icon: the smallest icon-based configuration.
    CardButtonVariants(
        titleText = UiText.UiString("Tittel"),
        iconResId = R.drawable.fai_credit_card_front,
        accessoryIconResId = R.drawable.fai_chevron_right
    )

}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2.0f)
@Composable
fun CardButtonSimpleTextPreview() {
        // An annotated title combined with accessory text, with no subtitle.
        CardButtonVariants(
            titleText = UiText.UiAnnotatedString("Tittel", localColors.labelAccent),
            iconResId = R.drawable.fai_credit_card_front,
            accessoryText = UiText.UiString("Slett")
        )


}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2.0f)
@Composable
fun CardButtonPreview() {

    // No accessory of either kind, so isAccessoryEmpty is true, and statusText is the only extra
    // line shown.
    CardButtonVariants(
        titleText = UiText.UiString("Tittel"),
        subtitleText = UiText.UiString("Støtte tekst"),
        statusText = UiText.UiString("Installert"),
        iconResId = R.drawable.fai_credit_card_front
    )
}
