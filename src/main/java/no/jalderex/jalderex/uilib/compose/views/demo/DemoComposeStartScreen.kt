/*
 * Builds a scrollable demo start screen that shows one sample of each UI library component, each
 * wired to its own click callback. The public screen takes eleven callbacks and passes them
 * unchanged into an extension on the lazy list scope. That extension adds the items in a fixed
 * order, with empty spacers between some of them. Each item helper renders one component with
 * fixed sample text, icons and variant settings and forwards its callback as the click handler.
 * The screen holds no state, so navigation happens only through the callbacks the caller supplies.
 */
package no.jalderex.jalderex.uilib.compose.views.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.components.ButtonSize
import no.jalderex.jalderex.uilib.compose.components.CardButton
import no.jalderex.jalderex.uilib.compose.components.DepartureCard
import no.jalderex.jalderex.uilib.compose.components.DepartureCardVariant
import no.jalderex.jalderex.uilib.compose.components.FocusButton
import no.jalderex.jalderex.uilib.compose.components.FocusButtonVariant
import no.jalderex.jalderex.uilib.compose.components.MainButton
import no.jalderex.jalderex.uilib.compose.components.MainButtonVariant
import no.jalderex.jalderex.uilib.compose.components.SearchButton
import no.jalderex.jalderex.uilib.compose.components.SelectionButton
import no.jalderex.jalderex.uilib.compose.components.StationPickerRow
import no.jalderex.jalderex.uilib.compose.components.TextBoxList
import no.jalderex.jalderex.uilib.compose.components.TimeSelectionButton
import no.jalderex.jalderex.uilib.compose.components.TimeSelectionButtonVariant
import no.jalderex.jalderex.uilib.compose.components.TransportTypeBadge
import no.jalderex.jalderex.uilib.compose.components.departureDetails
import no.jalderex.jalderex.uilib.compose.theme.localColors
import no.jalderex.jalderex.uilib.compose.theme.localDimensions

/**
 * Stateless entry point: every click is passed straight to the matching callback, so the caller
 * decides what each demo entry opens.
 */
@Composable
fun DemoComposeStartScreen(
    onMainButtonClicked: () -> Unit,
    onFocusButtonClicked: () -> Unit,
    onCardButtonClicked: () -> Unit,
    onSelectionButtonClicked: () -> Unit,
    onStationPickerRowClicked: () -> Unit,
    onTextBoxListClicked: () -> Unit,
    onDepartureCardClicked: () -> Unit,
    onDepartureDetailsClicked: () -> Unit,
    onTimeSelectionClicked: () -> Unit,
    onSearchButtonClicked: () -> Unit,
    onVibrationsButtonClicked: () -> Unit,
) {
    // Background comes before padding in the chain, so the 16dp horizontal inset is still filled
    // with the primary background color. Vertical padding is zero, and the spacer items below
    // supply the top and bottom margins.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(localColors.backgroundPrimary)
            .padding(horizontal = 16.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.spacedBy(localDimensions.xlarge),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Item building lives in a LazyListScope extension so the column lambda only forwards the
        // callbacks by name.
        addStartScreenItems(
            onMainButtonClicked = onMainButtonClicked,
            onFocusButtonClicked = onFocusButtonClicked,
            onCardButtonClicked = onCardButtonClicked,
            onSelectionButtonClicked = onSelectionButtonClicked,
            onStationPickerRowClicked = onStationPickerRowClicked,
            onTextBoxListClicked = onTextBoxListClicked,
            onDepartureCardClicked = onDepartureCardClicked,
            onDepartureDetailsClicked = onDepartureDetailsClicked,
            onTimeSelectionClicked = onTimeSelectionClicked,
            onSearchButtonClicked = onSearchButtonClicked,
            onVibrationsButtonClicked = onVibrationsButtonClicked,
        )
    }
}

/**
 * Preview passes empty lambdas, so taps in the preview do nothing.
 */
@Preview
@Composable
fun DemoComposeStartScreenPreview() {
    DemoComposeStartScreen(
        onMainButtonClicked = {},
        onFocusButtonClicked = {},
        onCardButtonClicked = {},
        onSelectionButtonClicked = {},
        onStationPickerRowClicked = {},
        onTextBoxListClicked = {},
        onDepartureCardClicked = {},
        onDepartureDetailsClicked = {},
        onTimeSelectionClicked = {},
        onSearchButtonClicked = {},
        onVibrationsButtonClicked = {},
    )
}

/**
 * Adds one lazy item per demo entry in display order. Reordering these calls changes the on-screen
 * order, and each callback must stay paired with its own item helper.
 */
private fun LazyListScope.addStartScreenItems(
    onMainButtonClicked: () -> Unit,
    onFocusButtonClicked: () -> Unit,
    onCardButtonClicked: () -> Unit,
    onSelectionButtonClicked: () -> Unit,
    onStationPickerRowClicked: () -> Unit,
    onTextBoxListClicked: () -> Unit,
    onDepartureCardClicked: () -> Unit,
    onDepartureDetailsClicked: () -> Unit,
    onTimeSelectionClicked: () -> Unit,
    onSearchButtonClicked: () -> Unit,
    onVibrationsButtonClicked: () -> Unit,
) {
    // A zero-size Spacer still counts as an item under spacedBy, so the column adds one xlarge gap
    // below it and the first real item starts one xlarge step from the top.
    item { Spacer(modifier = Modifier) }
    item { mainButtonItem(onMainButtonClicked = onMainButtonClicked) }
    item { focusButtonItem(onFocusButtonClicked = onFocusButtonClicked) }
    item { cardButtonItem(onCardButtonClicked = onCardButtonClicked) }
    item { selectionButtonItem(onSelectionButtonClicked = onSelectionButtonClicked) }
    item { stationPickerRowItem(onStationPickerRowClicked = onStationPickerRowClicked) }
    item { textBoxListItem(onTextBoxListClicked = onTextBoxListClicked) }
    item { departureCardItem(onDepartureCardClicked = onDepartureCardClicked) }
    item { departureDetailsItem(onDepartureDetailsClicked = onDepartureDetailsClicked) }
    item { timeSelectionItem(onTimeSelectionClicked = onTimeSelectionClicked) }
    item { searchButtonItem(onSearchButtonClicked = onSearchButtonClicked) }
    // With no height of its own, this spacer doubles the gap before the vibrations button: search
    // button, xlarge gap, spacer, xlarge gap. That sets the button apart from the component
    // samples.
    item { Spacer(modifier = Modifier) }
    item { vibrationsButtonItem(onVibrationsButtonClicked = onVibrationsButtonClicked) }
    // Trailing spacer gives one xlarge gap after the last button, so the list does not end flush
    // with the bottom edge when scrolled to the end.
    item { Spacer(modifier = Modifier) }
}

/**
 * Largest, primary-styled sample, shown as the first visible entry.
 */
@Composable
private fun LazyItemScope.mainButtonItem(onMainButtonClicked: () -> Unit) {
    MainButton(
        text = "Main Button",
        variant = MainButtonVariant.PRIMARY,
        buttonSize = ButtonSize.BIG,
        onClick = onMainButtonClicked,
    )
}

/**
 * Uses the secondary, medium-size variant so it reads as lower priority than the main button
 * sample at the top.
 */
@Composable
private fun LazyItemScope.vibrationsButtonItem(onVibrationsButtonClicked: () -> Unit) {
    MainButton(
        text = "Vibrations",
        variant = MainButtonVariant.SECONDARY,
        buttonSize = ButtonSize.MEDIUM,
        onClick = onVibrationsButtonClicked,
    )
}

/**
 * Shown with isSolid and isLoading both false and a plus icon; the click goes to the focus button
 * callback.
 */
@Composable
private fun LazyItemScope.focusButtonItem(onFocusButtonClicked: () -> Unit) {
    FocusButton(
        text = "Focus Button",
        variant = FocusButtonVariant.DEFAULT,
        isSolid = false,
        isLoading = false,
        icon = R.drawable.fai_plus,
        onClick = onFocusButtonClicked,
    )
}

/**
 * Card sample with a leading card icon and a trailing chevron accessory. Text is wrapped as
 * UiText.UiString because CardButton takes UiText, not raw strings.
 */
@Composable
private fun LazyItemScope.cardButtonItem(onCardButtonClicked: () -> Unit) {
    CardButton(
        titleText = UiText.UiString("Card Button"),
        subtitleText = UiText.UiString("Showcase the Card Button"),
        iconResId = R.drawable.fai_credit_card_front,
        accessoryIconResId = R.drawable.fai_chevron_right,
        onClick = onCardButtonClicked,
    )
}

/**
 * Rendered with highlighted set to true, so the sample always shows that state.
 */
@Composable
private fun LazyItemScope.selectionButtonItem(onSelectionButtonClicked: () -> Unit) {
    SelectionButton(
        titleText = UiText.UiString("Selection Button"),
        highlighted = true,
        supportingText = UiText.UiString("Showcase the Selection Button"),
        icon = R.drawable.fai_chevron_right,
        onClick = onSelectionButtonClicked,
    )
}

/**
 * Combines a title with a city icon and a support line with a location arrow icon and a fixed
 * sample text.
 */
@Composable
private fun LazyItemScope.stationPickerRowItem(onStationPickerRowClicked: () -> Unit) {
    StationPickerRow(
        titleText = UiText.UiString("Station Picker Row"),
        titleIconResId = R.drawable.fai_city,
        supportIconResId = R.drawable.fai_location_arrow,
        supportText = UiText.UiString("bysentrum"),
        onClick = onStationPickerRowClicked,
    )
}

/**
 * Title and body are fixed sample strings; the whole box is the click target.
 */
@Composable
private fun LazyItemScope.textBoxListItem(onTextBoxListClicked: () -> Unit) {
    TextBoxList(
        titleText = UiText.UiString("Text Box List Title"),
        bodyText = UiText.UiString("Text Box List Body"),
        onClick = onTextBoxListClicked,
    )
}

/**
 * Starts from the shared departureDetails() sample and uses copy to replace only departureTime, so
 * the card shows the label "Departure Card" in that slot and keeps every other sample field.
 */
@Composable
private fun LazyItemScope.departureCardItem(onDepartureCardClicked: () -> Unit) {
    DepartureCard(
        variant = DepartureCardVariant.STANDARD,
        details = departureDetails().copy(
            departureTime = UiText.UiString("Departure Card"),
        ),
        onClick = onDepartureCardClicked,
    )
}

/**
 * The badge config takes two positional strings, and the second one is the visible label
 * "Departure Details".
 */
@Composable
private fun LazyItemScope.departureDetailsItem(onDepartureDetailsClicked: () -> Unit) {
    val config = TransportTypeBadge.Config.Jalderex(
        "FLY1",
        "Departure Details",
    )
    // Clicks are attached through Modifier.clickable because this Layout call receives no onClick
    // parameter.
    TransportTypeBadge.Layout(
        config = config,
        modifier = Modifier.clickable(
            onClick = onDepartureDetailsClicked,
        ),
    )
}

/**
 * Time picker variant shown with selected set to true.
 */
@Composable
private fun LazyItemScope.timeSelectionItem(onTimeSelectionClicked: () -> Unit) {
    TimeSelectionButton(
        variant = TimeSelectionButtonVariant.TimePicker,
        selected = true,
        onClick = onTimeSelectionClicked,
    )
}

@Composable
private fun LazyItemScope.searchButtonItem(onSearchButtonClicked: () -> Unit) {
    // The Station config gets a label and two positional boolean flags, both set to true.
    SearchButton.SearchButton(
        config = SearchButton.Config.Station(
            UiText.UiString("Station Picker & Search Button"),
            true,
            true,
        ),
        onClick = onSearchButtonClicked,
    )
}
