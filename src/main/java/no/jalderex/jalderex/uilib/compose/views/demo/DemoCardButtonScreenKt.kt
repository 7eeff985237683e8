/*
 * Shows every CardButton variant in one scrolling demo list, inside a Scaffold whose snackbar
 * reports clicks. All cards share one `selected` flag. A click sets the flag to true, and the
 * LaunchedEffect keyed on it shows a snackbar and then sets it back to false. The private
 * CardButton wrapper at the bottom maps position-based parameter names (leading, trailing, delete)
 * onto the library component's parameters. Headline1 and headline4 give each section a title. Each
 * CardButton item comes in an unselected and a selected copy, so both states can be compared side
 * by side.
 */
package no.jalderex.jalderex.uilib.compose.views.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.components.CardButton
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalTypography
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
fun DemoCardButtonScreen() {
    // This flag only triggers the snackbar and is never passed to any card as `selected`. The
    // highlighted cards are hard-coded with `selected = true`, so tapping a card never changes how
    // it looks.
    var selected by remember { mutableStateOf(false) }
    // It is remembered so that SnackbarHost and the LaunchedEffect below use the same host
    // instance across recompositions; a new instance on each recomposition would lose the snackbar
    // that is showing.
    val snackbarHostState = remember { SnackbarHostState() }
    // innerPadding from the Scaffold is applied after `background`, so the background color fills
    // the whole screen, while the content is inset by the Scaffold's padding and then by a further
    // 16dp on each side.
    Scaffold(snackbarHost = {
        SnackbarHost(snackbarHostState)
    }) { innerPadding ->
        LazyColumn(
            modifier =
                Modifier.fillMaxSize()
                    .background(LocalColors.backgroundPrimary)
                    .padding(innerPadding)
                    .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Each heading, card and spacer is its own `item`, so the lazy list composes them one
            // at a time as they scroll into view.
            item { Headline1(text = "CardButtons") }
            // This section shows cards with no trailing accessory: first unselected, then the same
            // card forced to selected.
            item { headline4(text = "RightAccessory.OFF") }
            item {
                CardButton(
                    title = UiText.UiString("Tittel"),
                    modifier =
                        Modifier
                            .padding(top = LocalDimensions.xlarge),
                    subtitle = UiText.UiString("Støtte tekst"),
                    leadingIcon = R.drawable.fai_credit_card_front,
                    onClick = { selected = true },
                )
            }
            item {
                CardButton(
                    title = UiText.UiString("Tittel"),
                    modifier =
                        Modifier
                            .padding(top = LocalDimensions.xlarge),
                    selected = true,
                    subtitle = UiText.UiString("Støtte tekst"),
                    leadingIcon = R.drawable.fai_credit_card_front,
                    onClick = { selected = true },
                )
            }
            // Same pair as above, with a chevron passed as the trailing icon.
            item { headline4(text = "RightAccessory.ICON") }
            item {
                CardButton(
                    title = UiText.UiString("Tittel"),
                    modifier =
                        Modifier
                            .padding(top = LocalDimensions.xlarge),
                    subtitle = UiText.UiString("Støtte tekst"),
                    leadingIcon = R.drawable.fai_credit_card_front,
                    trailingIcon = R.drawable.fai_chevron_right,
                    onClick = { selected = true },
                )
            }
            item {
                CardButton(
                    title = UiText.UiString("Tittel"),
                    modifier =
                        Modifier
                            .padding(top = LocalDimensions.xlarge),
                    selected = true,
                    subtitle = UiText.UiString("Støtte tekst"),
                    leadingIcon = R.drawable.fai_credit_card_front,
                    trailingIcon = R.drawable.fai_chevron_right,
                    onClick = { selected = true },
                )
            }
            // Each card already has `xlarge` top padding, so this spacer makes the gap before the
            // next group about twice `xlarge`, which marks a new group without a heading.
            item { Spacer(modifier = Modifier.size(LocalDimensions.xlarge)) }
            // The long subtitle tests ellipsis when a delete text takes room on the trailing side.
            item {
                CardButton(
                    title = UiText.UiString("Tittel"),
                    modifier =
                        Modifier
                            .padding(top = LocalDimensions.xlarge),
                    subtitle = UiText.UiString("Lang støttetekst som sannsynligvis vil ellipse"),
                    leadingIcon = R.drawable.fai_credit_card_front,
                    deleteText = UiText.UiString("Slett"),
                    onClick = { selected = true },
                )
            }
            item {
                CardButton(
                    title = UiText.UiString("Tittel"),
                    modifier =
                        Modifier
                            .padding(top = LocalDimensions.xlarge),
                    selected = true,
                    subtitle = UiText.UiString("Lang støttetekst som sannsynligvis vil ellipse"),
                    leadingIcon = R.drawable.fai_credit_card_front,
                    deleteText = UiText.UiString("Slett"),
                    onClick = { selected = true },
                )
            }
            item { Spacer(modifier = Modifier.size(LocalDimensions.xlarge)) }
            // This group has no subtitle, so only the title sits beside the leading icon; the
            // three cards show no accessory, a chevron, and delete text.
            item {
                CardButton(
                    title = UiText.UiString("Tittel"),
                    modifier =
                        Modifier
                            .padding(top = LocalDimensions.xlarge),
                    leadingIcon = R.drawable.fai_credit_card_front,
                    onClick = { selected = true },
                )
            }
            item {
                CardButton(
                    title = UiText.UiString("Tittel"),
                    modifier =
                        Modifier
                            .padding(top = LocalDimensions.xlarge),
                    leadingIcon = R.drawable.fai_credit_card_front,
                    trailingIcon = R.drawable.fai_chevron_right,
                    onClick = { selected = true },
                )
            }
            item {
                CardButton(
                    title = UiText.UiString("Tittel"),
                    modifier =
                        Modifier
                            .padding(top = LocalDimensions.xlarge),
                    leadingIcon = R.drawable.fai_credit_card_front,
                    deleteText = UiText.UiString("Slett"),
                    onClick = { selected = true },
                )
            }
            item { Spacer(modifier = Modifier.size(LocalDimensions.xlarge)) }
            // This group has no leading icon, to show the text layout without it; the accessory
            // options are the same as in the previous group.
            item {
                CardButton(
                    title = UiText.UiString("Tittel"),
                    modifier =
                        Modifier
                            .padding(top = LocalDimensions.xlarge),
                    subtitle = UiText.UiString("Støtte tekst"),
                    onClick = { selected = true },
                )
            }
            item {
                CardButton(
                    title = UiText.UiString("Tittel"),
                    modifier =
                        Modifier
                            .padding(top = LocalDimensions.xlarge),
                    subtitle = UiText.UiString("Støtte tekst"),
                    trailingIcon = R.drawable.fai_chevron_right,
                    onClick = { selected = true },
                )
            }
            item {
                CardButton(
                    title = UiText.UiString("Tittel"),
                    modifier =
                        Modifier
                            .padding(top = LocalDimensions.xlarge),
                    subtitle = UiText.UiString("Støtte tekst"),
                    deleteText = UiText.UiString("Slett"),
                    onClick = { selected = true },
                )
            }
            // The final spacer leaves room below the last card, so it can scroll clear of the
            // screen edge.
            item { Spacer(modifier = Modifier.size(LocalDimensions.xlarge)) }
        }
    }

    // The effect is keyed on `selected`, so it restarts whenever the flag changes. On false to
    // true it calls `showSnackbar`, which suspends until the snackbar is dismissed or times out,
    // and then resets the flag. The reset restarts the effect with false, and the `if` skips it. A
    // click while a snackbar is showing sets true on a flag that is already true, so no second
    // snackbar is queued.
    LaunchedEffect(selected) {
        if (selected) {
            snackbarHostState.showSnackbar("Button pressed")
            selected = false
        }
    }
}

/**
 * Preview entry point. It renders the full screen with its own state, so clicking only works in
 * interactive preview mode.
 */
@Preview
@Composable
fun DemoCardButtonScreenPreview() {
    DemoCardButtonScreen()
}

/**
 * It differs from headline4 only in text style. Both add `xlarge` top padding and use the primary
 * label color on top of the theme typography.
 */
@Composable
private fun Headline1(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = LocalDimensions.xlarge),
        style = LocalTypography.headline1.copy(color = LocalColors.labelPrimary),
    )
}

/**
 * Unlike Headline1 it is public, so it can be called from outside this file. It renders the
 * smaller section labels that name the accessory variant shown below them.
 */
@Composable
fun headline4(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = LocalDimensions.xlarge),
        style = LocalTypography.headline4.copy(color = LocalColors.labelPrimary),
    )
}

/**
 * This screen names the card's parts by where they sit; each is passed on to the card button.
 */
@Composable
private fun CardButton(
    title: UiText,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    subtitle: UiText? = null,
    leadingIcon: Int? = null,
    trailingIcon: Int? = null,
    deleteText: UiText? = null,
    onClick: () -> Unit,
) = no.jalderex.jalderex.uilib.compose.components.CardButton(
    titleText = title,
    modifier = modifier,
    isSelected = selected,
    subtitleText = subtitle,
    iconResId = leadingIcon,
    accessoryIconResId = trailingIcon,
    accessoryText = deleteText,
    onClick = onClick,
)
