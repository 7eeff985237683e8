/*
 * Shows a demo screen that lists SelectionButton variants built from the shared selectionButtons
 * list, with one entry selected at a time. The composable keeps the selected entry and a snackbar
 * flag in remembered state. A click writes both values, the list redraws to move the selection,
 * and a LaunchedEffect keyed on the flag shows a snackbar and then clears the flag. Headline1
 * styles the screen title, and the preview renders the whole screen.
 */
package no.jalderex.jalderex.uilib.compose.views.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.components.SelectionButton
import no.jalderex.jalderex.uilib.compose.components.SelectionButtonState
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import no.jalderex.jalderex.uilib.compose.theme.localColors
import no.jalderex.jalderex.uilib.compose.theme.localTypography

@Composable
fun DemoSelectionButtonScreen() {
    // Starts with the first entry selected, and first() throws on an empty list, so
    // selectionButtons must stay non-empty. The selection is held by value and compared with ==,
    // not by index.
    val selectedButton = remember { mutableStateOf(selectionButtons.first()) }
    // Serves only as the trigger for the LaunchedEffect below; nothing on screen reads it.
    val showSnackbar = remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }

    // The column applies its background before the Scaffold padding, so the colour also fills the
    // inset area, while the content stays inside the insets and 16 dp from each side.
    Scaffold(
        snackbarHost = {
            SnackbarHost(snackbarHostState)
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(localColors.backgroundPrimary)
                .padding(paddingValues)
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            item {
                Headline1("SelectionButton")
            }

            // A Spacer comes before every button, including the first, so it also separates the
            // headline from the list.
            items(selectionButtons) { selectionButton ->
                Spacer(modifier = Modifier.height(localDimensions.medium))
                // Only the entry equal to selectedButton.value is drawn as selected; onClick
                // replaces that value and raises the snackbar flag.
                SelectionButton(
                    titleText = selectionButton.titleText,
                    selected = selectionButton == selectedButton.value,
                    disabled = selectionButton.isDisabled,
                    highlighted = selectionButton.showShimmer,
                    supportingText = selectionButton.supportText,
                    icon = selectionButton.accessoryIconResId,
                    onClick = {
                        selectedButton.value = selectionButton
                        showSnackbar.value = true
                    }
                )
            }
            item {
                // Adds 256 dp of scroll room after the last button.
                Spacer(Modifier.height(256.dp))
            }
        }
    }

    // A change of the key from false to true starts the effect. showSnackbar suspends until the
    // snackbar is dismissed, and the reset to false then restarts the effect, which does nothing.
    // A click while a snackbar is showing sets the flag to true again, so the key does not change
    // and no second snackbar is queued, but the selection still moves.
    LaunchedEffect(showSnackbar.value) {
        if (showSnackbar.value) {
            snackbarHostState.showSnackbar("Button pressed")
            showSnackbar.value = false
        }
    }
}

/**
 * Kept top-level so the screen and its preview share it. The entries differ in title, icon and
 * boolean arguments, and the fourth passes null in place of its second text.
 */
val selectionButtons = listOf(
    SelectionButtonState(
        UiText.UiString("Tittel 1"),
        true,
        false,
        false,
        false,
        UiText.UiString("Tekst 1"),
        R.drawable.fai_credit_card,
        {}
    ),
    SelectionButtonState(
        UiText.UiString("Tittel 2"),
        true,
        false,
        false,
        false,
        UiText.UiString("Tekst 2"),
        R.drawable.fai_credit_card_front,
        {}
    ),
    SelectionButtonState(
        UiText.UiString("Tittel 3"),
        true,
        false,
        false,
        false,
        UiText.UiString("Tekst 3"),
        R.drawable.fai_credit_card,
        {}
    ),
    SelectionButtonState(
        UiText.UiString("Tittel 4"),
        true,
        false,
        false,
        false,
        null,
        R.drawable.fai_credit_card_front,
        {}
    ),
    SelectionButtonState(
        UiText.UiString("Tittel 5"),
        true,
        false,
        false,
        true,
        UiText.UiString("Tekst 1"),
        R.drawable.fai_credit_card,
        {}
    ),
    SelectionButtonState(
        UiText.UiString("Tittel"),
        true,
        true,
        false,
        false,
        UiText.UiString("Disabled"),
        R.drawable.fai_credit_card,
        {}
    )
)

/**
 * Renders the whole screen, remembered state included, in the IDE preview.
 */
@Preview
@Composable
fun DemoSelectionButtonScreenPreview() {
    DemoSelectionButtonScreen()
}

/**
 * Draws the title in the theme's headline1 style with its colour replaced by labelPrimary, and
 * adds xlarge top padding.
 */
@Composable
private fun Headline1(text: String) {
    Text(
        text = text,
        style = localTypography.headline1.copy(color = localColors.labelPrimary),
        modifier = Modifier
            .padding(top = localDimensions.xlarge)
    )
}
