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

import braroZa.components.UiText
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
import braroZa.components.compose.localDimensions

import no.jalderex.jalderex.R

/**
 * Stateless showcase screen: each callback fires only when the matching component is tapped,
 * leaving navigation to the caller.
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
    Column(
        modifier = Modifier.fillMaxSize().background(localColors.backgroundPrimary).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(
            localDimensions.xlarge,
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // spacedBy adds no gap before the first child, so this spacer plus one xlarge gap offsets
        // the first button from the top edge.
        Spacer(modifier = Modifier.height(localDimensions.xsmall))
        MainButton(
            text = "Main Button",
            variant = MainButtonVariant.PRIMARY,
            size = ButtonSize.BIG,
            onClick = { onMainButtonClicked() },
        )
        FocusButton(
            text = "Focus Button",
            iconRes = R.drawable.fai_plus,
            variant = FocusButtonVariant.DEFAULT,
            elevated = false,
            disabled = false,
            onClick = { onFocusButtonClicked() },
        )
        CardButton(
            title = UiText.UiString("Card Button"),
            subtitle = UiText.UiString("Showcase the Card Button"),
            leftIconRes = R.drawable.fai_credit_card_front,
            rightIconRes = R.drawable.fai_chevron_right,
            onClick = { onCardButtonClicked() },
        )
        SelectionButton(
            title = UiText.UiString("Selection Button"),
            body = UiText.UiString("Showcase the Selection Button"),
            showDivider = true,
            iconRes = R.drawable.fai_chevron_right,
            onClick = { onSelectionButtonClicked() },
        )
        StationPickerRow(
            label = UiText.UiString("Station Picker Row"),
            stationIconRes = R.drawable.fai_city,
            goToIconRes = R.drawable.fai_location_arrow,
            stationGoToLabel = UiText.UiString("bysentrum"),
            onClick = { onStationPickerRowClicked() },
        )
        TextBoxList(
            title = UiText.UiString("Text Box List Title"),
            body = UiText.UiString("Text Box List Body"),
            onClick = { onTextBoxListClicked() },
        )
        // This spacer sits between two spacedBy gaps, so the Vibrations button ends up xlarge +
        // xsmall + xlarge below the list and stands apart from the component showcase entries.
        Spacer(modifier = Modifier.height(localDimensions.xsmall))
        MainButton(
            text = "Vibrations",
            variant = MainButtonVariant.SECONDARY,
            size = ButtonSize.MEDIUM,
            onClick = { onVibrationsButtonClicked() },
        )
    }
}

/**
 * No-op callbacks let the layout render in the preview without any navigation wiring.
 */
@Preview
@Composable
fun DebugComposeStartScreenPreview() {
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
