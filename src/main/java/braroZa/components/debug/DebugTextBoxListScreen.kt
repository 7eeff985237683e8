/*
 * Shows a full-screen debug column with a headline and four TextBoxList instances that vary
 * isClickable and isDisabled. Each onClick shows a short snackbar anchored to the host Android
 * view. That view is read once per composition and captured by every click lambda. The preview
 * function renders this same screen.
 */
package braroZa.components.debug

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.tooling.preview.Preview
import com.google.android.material.snackbar.Snackbar
import no.jalderex.jalderex.uilib.compose.UiText
import braroZa.components.compose.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import braroZa.components.compose.LocalTypography
import braroZa.components.compose.TextBoxList
import no.jalderex.jalderex.uilib.compose.theme.*
import braroZa.components.compose.*

/**
 * A debug screen to preview and experiment with UI components related to text box list.
 */
@Composable
fun DebugTextBoxListScreen() {
    // Snackbar.make needs a View to find a parent to attach to, so the host view is read here and
    // shared by all four click lambdas.
    val view = LocalView.current

    // Children are spaced by LocalDimensions.large, and the headline's own top padding adds to
    // that gap.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalColors.backgroundPrimary)
            .padding(horizontal = LocalDimensions.large),
        verticalArrangement = Arrangement.spacedBy(LocalDimensions.large),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Title
        Headline1("Text Box List button")

        // This box passes neither isClickable nor isDisabled, so it shows TextBoxList in its
        // default state.
        TextBoxList(
            titleText = UiText.UiString("Ny pilot på vår bagasjehenting tjeneste!"),
            bodyText = UiText.UiString("Skal du ut å reise mellom 10. februar og 10. mars? Da kan du prøve tjenesten vår og reise superlett. Da kan du prøve tjenesten vår og reise superlett."),
            onClick = { showSnackbar(view) },
        )
        // This box has the same kind of content as the first but sets isClickable, so the two can
        // be compared.
        TextBoxList(
            titleText = UiText.UiString("Uregelmessig avganger i røde dager"),
            bodyText = UiText.UiString("Vi har mindre avganger i løpet av julen (24.desember - 25.desember) og nyttårsaften. Vi har mindre avganger i løpet av julen (24.desember - 25.desember) og nyttårsaften."),
            isClickable = true,
            onClick = { showSnackbar(view) },
        )
        // This box is disabled but still gets an onClick; whether the snackbar appears is up to
        // TextBoxList.
        TextBoxList(
            titleText = UiText.UiString("Ny pilot på vår bagasjehenting tjeneste!"),
            bodyText = UiText.UiString("Skal du ut å reise mellom 10. februar og 10. mars? Da kan du prøve tjenesten vår og reise superlett. Da kan du prøve tjenesten vår og reise superlett."),
            isDisabled = true,
            onClick = { showSnackbar(view) },
        )
        // This box sets both flags at once to show how they combine.
        TextBoxList(
            titleText = UiText.UiString("Uregelmessig avganger i røde dager"),
            bodyText = UiText.UiString("Vi har mindre avganger i løpet av julen (24.desember - 25.desember) og nyttårsaften. Vi har mindre avganger i løpet av julen (24.desember - 25.desember) og nyttårsaften."),
            isDisabled = true,
            isClickable = true,
            onClick = { showSnackbar(view) },
        )
    }
}

/**
 * Preview function for the DebugTextBoxListScreen composable function.
 */
@Composable
@Preview
fun DebugTextBoxListScreenPreview() {
    DebugTextBoxListScreen()
}

/**
 * This uses the headline1 style through copy, which builds a new TextStyle with the labelPrimary
 * color and leaves the theme's shared style unchanged.
 */
@Composable
private fun Headline1(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = LocalDimensions.xlarge),
        style = LocalTypography.headline1.copy(
            color = LocalColors.labelPrimary,
        ),
    )
}

private fun showSnackbar(view: View) {
    // A positive duration passed to Snackbar.make is read as milliseconds, so the message stays
    // for one second.
    Snackbar.make(view, "Button pressed", 1000).show()
}
