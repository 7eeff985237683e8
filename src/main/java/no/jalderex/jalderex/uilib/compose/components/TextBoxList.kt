/*
 * Draws a clickable text box as a Material Button. Each composition turns the flags and the
 * current pressed state into a TextBoxListState, which supplies the border, colours, padding and
 * inner layout. Disabled boxes swap in DisabledInteractionSource and ignore clicks. Optional
 * semantics text is read out with the platform button hint appended. The preview shows every
 * combination of the read and disabled flags.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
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
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.customSemantics
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import no.jalderex.jalderex.uilib.compose.theme.localShapes

/**
 * Sample title and body strings that the preview below feeds through UiText.UiString.
 */
const val bodyOneText =
    "Skal du ut å reise mellom 10. februar og 10. mars? Da kan du prøve tjenesten vår og reise superlett. Da kan du prøve tjenesten vår og reise superlett."
const val bodyTwoText =
    "Vi har mindre avganger i løpet av julen (24.desember - 25.desember) og nyttårsaften. Vi har mindre avganger i løpet av julen (24.desember - 25.desember) og nyttårsaften."
const val titleOneText = "Ny pilot på vår bagasjehenting tjeneste!"
const val titleTwoText = "Uregelmessig avganger i røde dager"

@Composable
fun TextBoxList(
    titleText: UiText,
    bodyText: UiText,
    modifier: Modifier = Modifier,
    isDisabled: Boolean = false,
    isRead: Boolean = false,
    semanticsText: UiText? = null,
    onClick: () -> Unit
) {
    val isEnabled = !isDisabled
    // Enabled boxes keep one MutableInteractionSource across recompositions, and the Button
    // reports presses to it. Disabled boxes use the shared DisabledInteractionSource instead.
    val interactionSource =
        if (isEnabled) remember { MutableInteractionSource() } else DisabledInteractionSource
    // Pressed state is read from whichever source was chosen, so TextBoxListState can restyle the
    // box while it is held down.
    val isPressed by interactionSource.collectIsPressedAsState()

    // The state is rebuilt on every recomposition rather than remembered, so it always reflects
    // the latest flags and pressed value.
    val textBoxListState = TextBoxListState(
        titleText = titleText,
        bodyText = bodyText,
        isDisabled = isDisabled,
        isRead = isRead,
        isPressed = isPressed,
        onClick = onClick
    )
    val buttonHint = stringResource(id = R.string.accessibility_button_hint_android)
    // With semanticsText set, the spoken label becomes that text, a space, then the hint. For
    // example, "Varsel" plus a hint "knapp" gives "Varsel knapp".
    val semanticsModifier = if (semanticsText != null) {
        Modifier.customSemantics("${semanticsText.asString()} $buttonHint")
    } else {
        Modifier
    }
    // The Button is given no enabled flag, so the click callback itself checks isEnabled before
    // calling onClick.
    Button(
        onClick = { if (isEnabled) onClick() },
        modifier = modifier
            .then(semanticsModifier),
        interactionSource = interactionSource,
        elevation = if (isDisabled) {
            // A null elevation draws a disabled box flat, with no shadow.
            null
        } else {
            ButtonDefaults.elevation()
        },
        shape = localShapes.small,
        border = textBoxListState.borderStroke(),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = textBoxListState.backgroundColor(),
            contentColor = textBoxListState.contentColor()
        ),
        contentPadding = textBoxListState.contentPadding()
    ) {
        textBoxListState.ButtonLayout()
    }
}

/**
 * The second preview doubles the font scale to check that long Norwegian text wraps inside the
 * box.
 */
@Preview(backgroundColor = 0xFF121B20, showBackground = true)
@Preview(backgroundColor = 0xFF121B20, showBackground = true, fontScale = 2f)
@Composable
fun TextBoxListPreview() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(localDimensions.large),
        verticalArrangement = Arrangement.spacedBy(localDimensions.large),
        horizontalAlignment = Alignment.Start
    ) {
        // Default case: enabled and unread.
        TextBoxList(
            titleText = UiText.UiString(titleOneText),
            bodyText = UiText.UiString(bodyOneText),
            onClick = {})

        TextBoxList(
            titleText = UiText.UiString(titleTwoText),
            isRead = true,
            bodyText = UiText.UiString(bodyTwoText),
            onClick = {})

        TextBoxList(
            titleText = UiText.UiString(titleOneText),
            isDisabled = true,
            bodyText = UiText.UiString(bodyOneText),
            onClick = {})

        TextBoxList(
            titleText = UiText.UiString(titleTwoText),
            isDisabled = true,
            isRead = true,
            bodyText = UiText.UiString(bodyTwoText),
            onClick = {})
    }
}
