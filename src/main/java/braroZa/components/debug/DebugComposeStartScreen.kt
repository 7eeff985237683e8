/*
 * Shows a debug start screen that stacks one sample of each shared button or row component in a
 * centred vertical column. Every sample forwards its click to its own caller-supplied callback, so
 * the screen holds no state and leaves all navigation to the caller. A preview function renders it
 * with empty callbacks.
 */
package braroZa.components.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import no.jalderex.jalderex.uilib.compose.UiText
import braroZa.components.compose.ButtonSize
import braroZa.components.compose.CardButton
import braroZa.components.compose.FocusButton
import braroZa.components.compose.FocusButtonVariant
import braroZa.components.compose.MainButton
import braroZa.components.compose.MainButtonVariant
import braroZa.components.compose.SelectionButton
import braroZa.components.compose.StationPickerRow
import braroZa.components.compose.TextBoxList
import braroZa.components.compose.localColors
import no.jalderex.jalderex.uilib.compose.theme.localDimensions

import no.jalderex.jalderex.R

/**
 * Takes one callback per sample, and each callback is wired to exactly one component below.
 */
@Composable
fun DebugComposeStartScreen(
    onMainButtonClicked: () -> Unit,
    onFocusButtonClicked: () -> Unit,
    onCardButtonClicked: () -> Unit,
    onSelectionButtonClicked: () -> Unit,
    onStationPickerRowClicked: () -> Unit,
    onTextBoxListClicked: () -> Unit,
    onVibrationsButtonClicked: () -> Unit,
) {
    // Background is applied before padding, so the colour also fills the 16.dp side margins.
    // spacedBy inserts an xlarge gap between every pair of children, spacers included.
    Column(
        modifier = Modifier.fillMaxSize().background(localColors.backgroundPrimary).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(
            localDimensions.xlarge,
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Because spacedBy adds a gap after this spacer too, the first button sits xsmall plus
        // xlarge below the top.
        Spacer(modifier = Modifier.height(localDimensions.xsmall))
        // Each onClick lambda only invokes its matching callback with no arguments.
        MainButton(
            text = "Main Button",
            variant = MainButtonVariant.PRIMARY,
            buttonSize = ButtonSize.BIG,
            onClick = { onMainButtonClicked() },
        )
        // Flags are fixed to enabled and non-solid, so this screen shows only that one state of
        // the button.
        FocusButton(
            text = "Focus Button",
            iconRes = R.drawable.fai_plus,
            variant = FocusButtonVariant.DEFAULT,
            isSolid = false,
            isDisabled = false,
            onClick = { onFocusButtonClicked() },
        )
        // Text arguments are wrapped as UiText.UiString from plain literals rather than string
        // resources.
        CardButton(
            titleText = UiText.UiString("Card Button"),
            accessoryText = UiText.UiString("Showcase the Card Button"),
            iconRes = R.drawable.fai_credit_card_front,
            accessoryIconRes = R.drawable.fai_chevron_right,
            onClick = { onCardButtonClicked() },
        )
        // isHighlighted is fixed to true, so only the highlighted appearance appears here.
        SelectionButton(
            titleText = UiText.UiString("Selection Button"),
            subtitleText = UiText.UiString("Showcase the Selection Button"),
            isHighlighted = true,
            iconRes = R.drawable.fai_chevron_right,
            onClick = { onSelectionButtonClicked() },
        )
        // supportText is a fixed sample label, not data from any station source.
        StationPickerRow(
            titleText = UiText.UiString("Station Picker Row"),
            titleIconResId = R.drawable.fai_city,
            supportIconResId = R.drawable.fai_location_arrow,
            supportText = UiText.UiString("bysentrum"),
            onClick = { onStationPickerRowClicked() },
        )
        // Last of the component samples before the separate Vibrations entry.
        TextBoxList(
            titleText = UiText.UiString("Text Box List Title"),
            bodyText = UiText.UiString("Text Box List Body"),
            onClick = { onTextBoxListClicked() },
        )
        // Between TextBoxList and the Vibrations button the total gap is xlarge, then xsmall, then
        // xlarge.
        Spacer(modifier = Modifier.height(localDimensions.xsmall))
        // Uses the secondary variant and medium size to stand apart from the top sample button.
        MainButton(
            text = "Vibrations",
            variant = MainButtonVariant.SECONDARY,
            buttonSize = ButtonSize.MEDIUM,
            onClick = { onVibrationsButtonClicked() },
        )
    }
}

@Preview
@Composable
fun DebugComposeStartScreenPreview() {
    // Every callback is an empty lambda, so clicks in the preview do nothing.
    DebugComposeStartScreen(
        onMainButtonClicked = {},
        onFocusButtonClicked = {},
        onCardButtonClicked = {},
        onSelectionButtonClicked = {},
        onStationPickerRowClicked = {},
        onTextBoxListClicked = {},
        onVibrationsButtonClicked = {},
    )
}
