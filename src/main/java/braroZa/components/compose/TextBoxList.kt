/*
 * Draws a tappable text box as a Material Button and previews its four state combinations.
 * TextBoxList turns its flags and the live pressed state into a TextBoxListState, which supplies
 * the border, colors, padding and inner layout. Clicks reach onClick unless the box is disabled,
 * and an optional icon text becomes part of the accessibility label. The constants below are
 * sample texts used by the preview.
 */
package braroZa.components.compose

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

import no.jalderex.jalderex.uilib.compose.UiText
import braroZa.utils.extensions.customSemantics

import no.jalderex.jalderex.R

import timber.log.Timber
import no.jalderex.jalderex.uilib.compose.theme.*
import no.jalderex.jalderex.uilib.compose.components.DisabledInteractionSource
import no.jalderex.jalderex.uilib.compose.components.TextBoxListState

/**
 * Sample title and body pairs shown by TextBoxListPreview.
 */
const val titleOneText = "Ny pilot på vår bagasjehenting tjeneste!"

const val bodyOneText =
    "Skal du ut å reise mellom 10. februar og 10. mars? Da kan du prøve tjenesten vår og reise superlett. Da kan du prøve tjenesten vår og reise superlett."

const val titleTwoText = "Uregelmessig avganger i røde dager"

const val bodyTwoText =
    "Vi har mindre avganger i løpet av julen (24.desember - 25.desember) og nyttårsaften. Vi har mindre avganger i løpet av julen (24.desember - 25.desember) og nyttårsaften."

@Composable
fun TextBoxList(
    titleText: UiText,
    bodyText: UiText,
    modifier: Modifier = Modifier,
    isDisabled: Boolean = false,
    isClickable: Boolean = false,
    iconText: UiText? = null,
    onClick: () -> Unit
) {

    // Only isDisabled gates clicks here; isClickable is passed to the state as isRead and plays no
    // part in this check.
    val canClick = !isDisabled

    // A disabled box gets the shared DisabledInteractionSource in place of a remembered source,
    // and the Button and the pressed flag below both read from whichever source is chosen.
    val interaction = if (!isDisabled) remember { MutableInteractionSource() } else DisabledInteractionSource

    // Recomposes when a press starts or ends, and the value is passed into TextBoxListState.
    val isPressed by interaction.collectIsPressedAsState()

    // Rebuilt on every recomposition from the current inputs and press flag; each styling call on
    // the Button reads from it.
    val boxTextState = TextBoxListState(
        titleText = titleText,
        bodyText = bodyText,
        isDisabled = isDisabled,
        isRead = isClickable,
        isPressed = isPressed,
        onClick = onClick
    )

    val buttonHintForAccessibility = stringResource(id = R.string.accessibility_button_hint_android)

    // With an icon text, screen readers get one label made of that text followed by the localized
    // button hint; without it no semantics are added.
    val thisModifier = if (iconText != null) {
        Modifier.customSemantics("${iconText.asString()} $buttonHintForAccessibility")
    } else {
        Modifier
    }

    // The Button is never given enabled = false, so the canClick check is what keeps a disabled
    // box from running onClick; a disabled box also loses its elevation.
    Button(
        onClick = {
            Timber.v("isDisabled: $isDisabled, isClickable: $canClick, isPressed: $isPressed")
            if (canClick) {
                onClick()
            }
        },
        modifier = modifier.then(thisModifier),
        interactionSource = interaction,
        elevation = if (isDisabled) null else ButtonDefaults.elevation(),
        shape = LocalShapes.small,
        border = boxTextState.borderStroke(),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = boxTextState.backgroundColor(),
            contentColor = boxTextState.contentColor()
        ),
        contentPadding = boxTextState.contentPadding()
    ) {
        // The visible content comes entirely from the state object.
        boxTextState.ButtonLayout()
    }
}

/**
 * Renders twice, at normal and doubled font scale, showing each combination of isDisabled and
 * isClickable.
 */
@[Composable Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20
)]
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    fontScale = 2f
)
fun TextBoxListPreview() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(LocalDimensions.large),
        verticalArrangement = Arrangement.spacedBy(LocalDimensions.large),
        horizontalAlignment = Alignment.Start
    ) {
        TextBoxList(
            titleText = UiText.UiString(titleOneText),
            bodyText = UiText.UiString(bodyOneText),
            onClick = {}
        )

        TextBoxList(
            titleText = UiText.UiString(titleTwoText),
            bodyText = UiText.UiString(bodyTwoText),
            isClickable = true,
            onClick = {}
        )

        TextBoxList(
            titleText = UiText.UiString(titleOneText),
            bodyText = UiText.UiString(bodyOneText),
            isDisabled = true,
            onClick = {}
        )

        TextBoxList(
            titleText = UiText.UiString(titleTwoText),
            bodyText = UiText.UiString(bodyTwoText),
            isDisabled = true,
            isClickable = true,
            onClick = {}
        )
    }
}
