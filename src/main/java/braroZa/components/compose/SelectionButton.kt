/*
 * Draws a selectable Material button whose padding, colours, border and inner layout all come from
 * a SelectionButtonState built from the inputs and the current pressed flag. The composable picks
 * an interaction source, watches whether it is pressed, passes that flag into the state, and gives
 * the state's styling to Button. Clicks go through a private helper that logs the flags and calls
 * the caller's lambda only when the button is enabled. The previews draw each variant once enabled
 * and once disabled, at normal and doubled font scale.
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
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import no.jalderex.jalderex.uilib.compose.UiText

import no.jalderex.jalderex.R

import timber.log.Timber
import no.jalderex.jalderex.uilib.compose.theme.*
import no.jalderex.jalderex.uilib.compose.components.DisabledInteractionSource
import no.jalderex.jalderex.uilib.compose.components.SelectionButtonState

/**
 * A button that represents a selectable entity that has title text_label, sub-title text_label and optionally an icon.
 *
 * @param titleText The title shown in the button.
 * @param modifier Modify the appearance or behavior of the button.
 * @param isSelected Set this to true if the button should appear as selected.
 * @param isDisabled Set this to true if the button should ignore click interactions.
 * @param subtitleText The optional sub-title shown below the title.
 * @param iconRes The optional icon shown in the button.
 * @param onClick A lambda that performs an action when the button is pressed.
 */
@Composable
fun SelectionButton(
    titleText: UiText,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    isDisabled: Boolean = false,
    isHighlighted: Boolean = false,
    subtitleText: UiText? = null,
    @DrawableRes iconRes: Int? = null,
    onClick: () -> Unit
) {
    // Always the inverse of isDisabled; it is passed on separately so both flags show in the click
    // log.
    val isClickable = !isDisabled
    // A disabled button gets an interaction source that never emits presses
    val interactionSource: MutableInteractionSource = if (!isDisabled) {
        // remember keeps one source across recompositions, so the pressed state read below stays
        // tied to the same source that Button receives.
        remember { MutableInteractionSource() }
    } else {
        DisabledInteractionSource
    }
    // The returned State changes when a press starts or ends, which recomposes this function and
    // rebuilds the state below with the new flag.
    val pressedState = interactionSource.collectIsPressedAsState()

    // The pressed flag is read once here, so the colours and border reflect the press at this
    // composition only.
    val state = SelectionButtonState(
        titleText,
        isSelected,
        isDisabled,
        isPressed(pressedState),
        isHighlighted,
        subtitleText,
        iconRes,
        onClick
    )

    // For a disabled button, a null elevation removes the shadow. Chaining an empty Modifier
    // leaves the caller's modifier unchanged.
    Button(
        contentPadding = state.contentPadding(),
        shape = LocalShapes.small,
        colors = ButtonDefaults.buttonColors(
            contentColor = state.contentColor(),
            backgroundColor = state.backgroundColor()
        ),
        border = state.borderStroke(),
        modifier = modifier.then(Modifier),
        interactionSource = interactionSource,
        elevation = if (isDisabled) null else ButtonDefaults.elevation(),
        onClick = { onButtonClick(isDisabled, isClickable, onClick, pressedState) }
    ) {
        // The content comes from the same state that supplied the styling, so the layout and
        // colours follow one set of inputs.
        state.ButtonLayout()
    }
}

/**
 * Runs at click time, not during composition, so the pressed value it logs is the one current when
 * the click arrives.
 */
private fun onButtonClick(
    isDisabled: Boolean,
    isClickable: Boolean,
    onClick: () -> Unit,
    isPressed: State<Boolean>
) {
    // Logged at verbose level before the check, so blocked clicks also leave a trace.
    Timber.v("isDisabled: $isDisabled, isClickable: $isClickable, isPressed: ${isPressed.value}")
    // When isDisabled is true, this is false and onClick is never called; only the log line runs.
    if (isClickable) {
        onClick()
    }
}

/**
 * Reading the State's value during composition subscribes the caller to it, which is what makes a
 * press trigger a recomposition.
 */
private fun isPressed(interactionSource: State<Boolean>): Boolean {
    return interactionSource.value
}

/**
 * The dark background and the 2x font scale show how the title and a long subtitle wrap in each
 * state.
 */
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Composable
fun SelectionButtonSelectedPreview() {
    buttonPreview(
        titleText = UiText.UiString("Tittel"),
        isSelected = true,
        subtitleText = UiText.UiString("Støtte tekst that goes on for very long time and is very long"),
        iconRes = R.drawable.fai_credit_card
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Composable
fun SelectionButtonTitleAndIconPreview() {
    buttonPreview(
        titleText = UiText.UiString("Tittel"),
        isSelected = true,
        iconRes = R.drawable.fai_credit_card
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Composable
fun SelectionButtonUnselectedPreview() {
    buttonPreview(
        titleText = UiText.UiString("Tittel"),
        isSelected = false,
        subtitleText = UiText.UiString("Tekst"),
        iconRes = R.drawable.fai_credit_card
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Composable
fun SelectionButtonAnnotatedTextPreview() {
    buttonPreview(
        titleText = UiText.UiAnnotatedString("Tittel", LocalColors.labelAccent),
        isSelected = true,
        subtitleText = UiText.UiAnnotatedString("Tekst", LocalColors.labelAccent),
        iconRes = R.drawable.fai_credit_card
    )
}

/**
 * Each preview shows an enabled and a disabled copy side by side so both styles can be compared.
 */
@Composable
private fun buttonPreview(
    titleText: UiText? = null,
    isSelected: Boolean = false,
    subtitleText: UiText? = null,
    @DrawableRes iconRes: Int? = null
) {
    // Stacks the two buttons from the top-left with 16 dp of padding around them.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null titleText falls back to a fixed label, because SelectionButton requires a title.
        SelectionButton(
            titleText = titleText ?: UiText.UiString("Disabled"),
            isSelected = isSelected,
            isHighlighted = false,
            subtitleText = subtitleText,
            iconRes = iconRes,
            onClick = {}
        )

        // Same inputs as above with isDisabled set to true, shifted down by the large spacing so
        // the two buttons do not touch.
        SelectionButton(
            titleText = titleText ?: UiText.UiString("Disabled"),
            modifier = Modifier.padding(top = LocalDimensions.large),
            isSelected = isSelected,
            isDisabled = true,
            subtitleText = subtitleText,
            iconRes = iconRes,
            onClick = {}
        )
    }
}
