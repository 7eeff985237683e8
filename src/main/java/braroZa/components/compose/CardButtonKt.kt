/*
 * Renders a card-style Material button whose look comes from a CardButtonState built from its
 * inputs, plus preview composables that show it in several setups. CardButton first decides
 * whether the button reacts to input and picks a matching interaction source. It then reads the
 * pressed state from that source and hands everything to CardButtonState, whose padding, border,
 * colors and layout style the Button. Clicks always reach the Button, but the caller's callback
 * runs only for interactive buttons. Every preview goes through CardButtonVariants, which stacks
 * an enabled and a disabled button in a padded column.
 */
package braroZa.components.compose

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.compose.UiText
import braroZa.utils.extensions.customSemantics
import no.jalderex.jalderex.R
import timber.log.Timber
import no.jalderex.jalderex.uilib.compose.theme.*
import no.jalderex.jalderex.uilib.compose.components.DisabledInteractionSource
import no.jalderex.jalderex.uilib.compose.components.CardButtonState

/**
 * Only titleText and onClick are required. isClickable goes only to CardButtonState and does not
 * decide whether onClick runs; isInteractive below does that.
 */
@Composable
fun CardButton(
    titleText: UiText,
    modifier: Modifier = Modifier,
    isDisabled: Boolean = false,
    hasSubtext: Boolean? = null,
    isClickable: Boolean = false,
    accessoryText: UiText? = null,
    supportText: UiText? = null,
    @DrawableRes iconRes: Int? = null,
    @DrawableRes accessoryIconRes: Int? = null,
    subtitle: UiText? = null,
    iconPadding: Dp? = null,
    contentDescription: UiText? = null,
    onClick: () -> Unit
) {
    // The hint is appended to the content description with one space between them, so a
    // description "Delete card" is announced as "Delete card" followed by the hint.
    val accessibilityButtonHint = stringResource(R.string.accessibility_button_hint_android)
    // With no contentDescription the plain Modifier adds nothing, so the Button keeps its default
    // semantics.
    val accessibilityModifier = when (contentDescription) {
        null -> Modifier
        else -> Modifier.customSemantics(
            "${contentDescription.asString()} $accessibilityButtonHint",
        )
    }
    // Only enabled buttons without a subtitle react to presses and clicks
    val isInteractive = !isDisabled && subtitle?.asString().isNullOrEmpty()
    // For example, subtitle "Installert" makes isInteractive false even when isDisabled is false,
    // while a null or "" subtitle keeps it true. Interactive buttons get a remembered
    // MutableInteractionSource that records presses; the rest share DisabledInteractionSource.
    val interactionSource = if (isInteractive) {
        remember { MutableInteractionSource() }
    } else {
        DisabledInteractionSource
    }
    // isPressed is passed to CardButtonState, so styling can follow a held press; it is also
    // logged on click.
    val isPressed by interactionSource.collectIsPressedAsState()
    // An explicit hasSubtext wins. When it is null, the value is true exactly when subtitle is
    // null or renders as an empty string, the same test isInteractive uses.
    val hasSubtextResolved = hasSubtext ?: subtitle?.asString().isNullOrEmpty()

    // The arguments are positional, so their order must match CardButtonState's constructor;
    // swapping neighbours of the same type, such as the UiText values, would compile and silently
    // mix them up.
    val buttonState = CardButtonState(
        titleText,
        isDisabled,
        isPressed,
        hasSubtextResolved,
        isClickable,
        accessoryText,
        supportText,
        iconRes,
        accessoryIconRes,
        subtitle,
        iconPadding,
        onClick
    )

    // Shape comes from the theme, while padding, border, colors and inner layout all come from
    // buttonState.
    Button(
        interactionSource = interactionSource,
        modifier = modifier.then(accessibilityModifier),
        onClick = {
            Timber.v("isDisabled: $isDisabled, isClickable: $isInteractive, isPressed: $isPressed")
            if (isInteractive) onClick()
        },
        shape = LocalShapes.small,
        elevation = if (isDisabled) null else ButtonDefaults.elevation(),
        contentPadding = buttonState.contentPadding(),
        border = buttonState.borderStroke(),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = buttonState.backgroundColor(), contentColor = buttonState.contentColor()
        ),
        content = {
            buttonState.ButtonLayout()
        }
    )
}

/**
 * Each preview is declared twice, once at the default font scale and once at fontScale 2, to check
 * how larger text fits.
 */
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Composable
fun CardButtonPreview() {
    CardButtonVariants(
        titleText = UiText.UiString("Tittel"),
        supportText = UiText.UiString("Støtte tekst"),
        iconRes = R.drawable.fai_credit_card_front,
        subtitle = UiText.UiString("Installert")
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Composable
fun CardButtonSimpleTextPreview() {
    CardButtonVariants(
        titleText = UiText.UiAnnotatedString("Tittel", LocalColors.labelAccent),
        iconRes = R.drawable.fai_credit_card_front,
        accessoryText = UiText.UiString("Slett")
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Composable
fun CardButtonSimpleIconPreview() {
    CardButtonVariants(
        titleText = UiText.UiString("Tittel"),
        iconRes = R.drawable.fai_credit_card_front,
        accessoryIconRes = R.drawable.fai_chevron_right
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Composable
fun CardButtonAccessoryTextPreview() {
    CardButtonVariants(
        titleText = UiText.UiString("Tittel"),
        iconRes = R.drawable.fai_credit_card_front,
        supportText = UiText.UiString("Støtte tekst that goes on for very long time and is very long"),
        accessoryText = UiText.UiString("Slett")
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Composable
fun CardButtonAccessoryIconPreview() {
    CardButtonVariants(
        titleText = UiText.UiAnnotatedString("Tittel", LocalColors.labelAccent),
        iconRes = R.drawable.fai_credit_card_front,
        accessoryIconRes = R.drawable.fai_chevron_right,
        supportText = UiText.UiAnnotatedString("Støtte tekst", LocalColors.labelAccent),
    )
}


/**
 * Every parameter is optional; a null titleText falls back to the label "Disabled" on each button
 * drawn.
 */
@Composable
fun CardButtonVariants(
    titleText: UiText? = null,
    supportText: UiText? = null,
    subtitle: UiText? = null,
    @DrawableRes iconRes: Int? = null,
    @DrawableRes accessoryIconRes: Int? = null,
    accessoryText: UiText? = null,
    showAlternateAction: Boolean = false
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The first button keeps the default isDisabled = false and sets isClickable to false
        // explicitly.
        CardButton(
            titleText = titleText ?: UiText.UiString("Disabled"),
            isClickable = false,
            iconRes = iconRes,
            subtitle = accessoryText,
            supportText = subtitle,
            accessoryText = supportText,
            accessoryIconRes = accessoryIconRes,
            onClick = {}
        )
        // The disabled copy is pushed down by LocalDimensions.large so the two states can be
        // compared one above the other.
        CardButton(
            titleText = titleText ?: UiText.UiString("Disabled"),
            iconRes = iconRes,
            subtitle = accessoryText,
            supportText = subtitle,
            accessoryText = supportText,
            accessoryIconRes = accessoryIconRes,
            modifier = Modifier.padding(top = LocalDimensions.large),
            isDisabled = true,
            onClick = {}
        )

        // A third disabled button with the same spacing appears only when showAlternateAction is
        // true; otherwise nothing more is drawn.
        when (showAlternateAction) {
            true -> {
                CardButton(
                    titleText = titleText ?: UiText.UiString("Disabled"),
                    iconRes = iconRes,
                    subtitle = accessoryText,
                    supportText = subtitle,
                    accessoryText = supportText,
                    accessoryIconRes = accessoryIconRes,
                    modifier = Modifier.padding(top = LocalDimensions.large),
                    isDisabled = true,
                    onClick = {}
                )
            }

            else -> Unit
        }
    }
}
