/*
 * Builds a scrollable catalogue of card button samples, grouped under headings by which optional
 * parts each sample sets, so the variants can be compared side by side. DebugCardButtonScreen
 * reads the hosting Android View once and hands it to addCardButtonItems. That function adds one
 * lazy item per heading and per sample, and every sample's click shows the same short Snackbar on
 * that view. The samples call the private CardButton at the end of the file, which maps its
 * parameter names onto the named parameters of the shared component's CardButton.
 */
package braroZa.components.debug

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.android.material.snackbar.Snackbar
import no.jalderex.jalderex.uilib.compose.UiText
import braroZa.components.compose.CardButton
import braroZa.components.compose.localColors
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import braroZa.components.compose.localTypography
import no.jalderex.jalderex.R

/**
 * Not composable itself: it only registers items, and each item lambda is composed later by the
 * LazyColumn, so theme values such as localDimensions are read inside those lambdas. The view
 * parameter is captured by each click lambda, because onClick runs outside composition and cannot
 * read LocalView there.
 */
private fun LazyListScope.addCardButtonItems(view: View) {
    item { Headline1(text = "Card buttons") }
    item { Headline4(text = "Default") }
    // Samples often come in pairs where the second adds isHighlighted = true. Every sample carries
    // xlarge top padding, which is the only spacing between rows because the LazyColumn sets no
    // vertical arrangement.
    item {
        CardButton(
            text = UiText.UiString("Tittel"),
            startIcon = R.drawable.fai_credit_card_front,
            supportingText = UiText.UiString("Støtte tekst"),
            modifier = Modifier.padding(top = localDimensions.xlarge),
            onClick = { showSnackbar(view) }
        )
    }
    item {
        CardButton(
            text = UiText.UiString("Tittel"),
            startIcon = R.drawable.fai_credit_card_front,
            supportingText = UiText.UiString("Støtte tekst"),
            modifier = Modifier.padding(top = localDimensions.xlarge),
            isHighlighted = true,
            onClick = { showSnackbar(view) }
        )
    }
    item { Headline4(text = "With support and one button") }
    // This group adds endIcon, which the wrapper forwards as accessoryIconRes, while startIcon
    // goes to iconRes.
    item {
        CardButton(
            text = UiText.UiString("Tittel"),
            endIcon = R.drawable.fai_chevron_right,
            startIcon = R.drawable.fai_credit_card_front,
            supportingText = UiText.UiString("Støtte tekst"),
            modifier = Modifier.padding(top = localDimensions.xlarge),
            onClick = { showSnackbar(view) }
        )
    }
    item {
        CardButton(
            text = UiText.UiString("Tittel"),
            startIcon = R.drawable.fai_credit_card_front,
            endIcon = R.drawable.fai_chevron_right,
            supportingText = UiText.UiString("Støtte tekst"),
            modifier = Modifier.padding(top = localDimensions.xlarge),
            isHighlighted = true,
            onClick = { showSnackbar(view) }
        )
    }
    item { Headline4(text = "With support and two buttons") }
    // This pair sets deleteLabel, which the wrapper forwards as the component's subtitle. It also
    // uses a longer supporting text than the earlier groups.
    item {
        CardButton(
            text = UiText.UiString("Tittel"),
            supportingText = UiText.UiString("Lang støttetekst som sannsynligvis vil ellipse"),
            startIcon = R.drawable.fai_credit_card_front,
            deleteLabel = UiText.UiString("Slett"),
            modifier = Modifier.padding(top = localDimensions.xlarge),
            onClick = { showSnackbar(view) }
        )
    }
    item {
        CardButton(
            text = UiText.UiString("Tittel"),
            startIcon = R.drawable.fai_credit_card_front,
            supportingText = UiText.UiString("Lang støttetekst som sannsynligvis vil ellipse"),
            deleteLabel = UiText.UiString("Slett"),
            modifier = Modifier.padding(top = localDimensions.xlarge),
            isHighlighted = true,
            onClick = { showSnackbar(view) }
        )
    }
    item { Headline4(text = "No support") }
    // From here on no sample sets isHighlighted, so the wrapper passes isClickable = false for
    // each of them.
    item {
        CardButton(
            text = UiText.UiString("Tittel"),
            startIcon = R.drawable.fai_credit_card_front,
            modifier = Modifier.padding(top = localDimensions.xlarge),
            onClick = { showSnackbar(view) }
        )
    }
    item {
        CardButton(
            text = UiText.UiString("Tittel"),
            startIcon = R.drawable.fai_credit_card_front,
            endIcon = R.drawable.fai_chevron_right,
            modifier = Modifier.padding(top = localDimensions.xlarge),
            onClick = { showSnackbar(view) }
        )
    }
    item {
        CardButton(
            text = UiText.UiString("Tittel"),
            startIcon = R.drawable.fai_credit_card_front,
            deleteLabel = UiText.UiString("Slett"),
            modifier = Modifier.padding(top = localDimensions.xlarge),
            onClick = { showSnackbar(view) }
        )
    }
    item { Headline4(text = "Only support") }
    item {
        CardButton(
            text = UiText.UiString("Tittel"),
            supportingText = UiText.UiString("Støtte tekst"),
            modifier = Modifier.padding(top = localDimensions.xlarge),
            onClick = { showSnackbar(view) }
        )
    }
    item {
        CardButton(
            text = UiText.UiString("Tittel"),
            supportingText = UiText.UiString("Støtte tekst"),
            endIcon = R.drawable.fai_chevron_right,
            modifier = Modifier.padding(top = localDimensions.xlarge),
            onClick = { showSnackbar(view) }
        )
    }
    item {
        CardButton(
            text = UiText.UiString("Tittel"),
            supportingText = UiText.UiString("Støtte tekst"),
            deleteLabel = UiText.UiString("Slett"),
            modifier = Modifier.padding(top = localDimensions.xlarge),
            onClick = { showSnackbar(view) }
        )
    }
    item { Headline4(text = "Only title") }
    // The minimal case: only the required text and onClick are given, and every optional part
    // keeps its null or false default.
    item {
        CardButton(
            text = UiText.UiString("Tittel"),
            modifier = Modifier.padding(top = localDimensions.xlarge),
            onClick = { showSnackbar(view) }
        )
    }
}

/**
 * Shared by every sample's onClick. Snackbar.make searches upward from the given view for a parent
 * to attach to, and the 1000 passed as duration is read as milliseconds, so the bar shows for
 * about one second.
 */
private fun showSnackbar(view: View) {
    val snackbar = Snackbar.make(view, "Button pressed", 1000)
    snackbar.show()
}

@Composable
fun DebugCardButtonScreen() {
    // LocalView gives the Android View that hosts this composition. It is read here, during
    // composition, and passed down as a plain value for the click handlers.
    val view = LocalView.current
    // fillMaxSize and the background colour make the list cover the screen in the theme's primary
    // background. The 16.dp horizontal padding insets every row, and rows narrower than the list
    // are centred.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(color = localColors.backgroundPrimary)
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        addCardButtonItems(view)
    }
}

/**
 * Headline1 and Headline4 both add xlarge top padding and copy their typography style, with
 * labelPrimary replacing the style's own colour.
 */
@Composable
private fun Headline1(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = localDimensions.xlarge),
        style = localTypography.headline1.copy(color = localColors.labelPrimary)
    )
}

@Composable
private fun Headline4(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = localDimensions.xlarge),
        style = localTypography.headline4.copy(color = localColors.labelPrimary)
    )
}

/**
 * Renders the whole screen in the IDE preview, including its theme lookups, with no arguments.
 */
@Preview
@Composable
fun DebugCardButtonScreenPreview() {
    DebugCardButtonScreen()
}

/**
 * This screen names the card's parts by where they sit; each is passed on to the card button.
 */
@Composable
private fun CardButton(
    text: UiText,
    modifier: Modifier = Modifier,
    startIcon: Int? = null,
    endIcon: Int? = null,
    supportingText: UiText? = null,
    deleteLabel: UiText? = null,
    isHighlighted: Boolean = false,
    onClick: () -> Unit,
) = braroZa.components.compose.CardButton(
    titleText = text,
    modifier = modifier,
    isClickable = isHighlighted,
    accessoryText = supportingText,
    iconRes = startIcon,
    accessoryIconRes = endIcon,
    subtitle = deleteLabel,
    onClick = onClick,
)
