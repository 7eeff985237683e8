/*
 * Lays out a demo screen that stacks four TextBoxList items under a heading, covering every
 * combination of the isRead and isDisabled flags. Each item's onClick only sets the local showing
 * state to true. A LaunchedEffect keyed on that state reacts by showing a snackbar through the
 * remembered SnackbarHostState, then resets the flag. The Scaffold supplies both the snackbar host
 * and the inner padding, which the Column applies before its own horizontal padding.
 */
package no.jalderex.jalderex.uilib.compose.views.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.components.TextBoxList
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.localTypography
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
fun DemoTextBoxListScreen() {
    // Shared by all four click handlers and the LaunchedEffect. It stays true while the snackbar
    // is visible, so clicks during that time write the same value, leave the effect key unchanged
    // and queue no second snackbar.
    var showing by remember {
        mutableStateOf(false)
    }
    // Remembered so the same instance survives recomposition; the Scaffold's SnackbarHost and the
    // effect below must both use this one object.
    val snackbarHostState = remember { SnackbarHostState() }
    Scaffold(
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState)
        },
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(LocalColors.backgroundPrimary)
                    .padding(innerPadding)
                    .padding(horizontal = LocalDimensions.large)
                ,
                verticalArrangement = Arrangement.spacedBy(LocalDimensions.large),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Headline1("Text Box List button")

                // Default item, neither read nor disabled; the next three add isDisabled, then
                // isRead, then both.
                TextBoxList(
                    titleText = UiText.UiString("Ny pilot på vår bagasjehenting tjeneste!"),
                    bodyText = UiText.UiString("Skal du ut å reise mellom 10. februar og 10. mars? Da kan du prøve tjenesten vår og reise superlett. Da kan du prøve tjenesten vår og reise superlett."),
                    onClick = {
                        showing = true
                    }
                )
                TextBoxList(
                    titleText = UiText.UiString("Uregelmessig avganger i røde dager"),
                    bodyText = UiText.UiString("Vi har mindre avganger i løpet av julen (24.desember - 25.desember) og nyttårsaften. Vi har mindre avganger i løpet av julen (24.desember - 25.desember) og nyttårsaften."),
                    isDisabled = true,
                    onClick = {
                        showing = true
                    }
                )
                TextBoxList(
                    titleText = UiText.UiString("Ny pilot på vår bagasjehenting tjeneste!"),
                    bodyText = UiText.UiString("Skal du ut å reise mellom 10. februar og 10. mars? Da kan du prøve tjenesten vår og reise superlett. Da kan du prøve tjenesten vår og reise superlett."),
                    isRead = true,
                    onClick = {
                        showing = true
                    }
                )

                TextBoxList(
                    titleText = UiText.UiString("Uregelmessig avganger i røde dager"),
                    bodyText = UiText.UiString("Vi har mindre avganger i løpet av julen (24.desember - 25.desember) og nyttårsaften. Vi har mindre avganger i løpet av julen (24.desember - 25.desember) og nyttårsaften."),
                    isRead = true,
                    isDisabled = true,
                    onClick = {
                        showing = true
                    }
                )
            }
        })
    // Restarts whenever showing changes. When the flag is reset to false the effect runs again,
    // but the if skips it, so the reset does not loop.
    LaunchedEffect(key1 = showing) {
        if(showing) {
            snackbarHostState.showSnackbar(message = "Button pressed")
            // Reached only after showSnackbar returns, which happens once the snackbar is
            // dismissed. The flag therefore clears after the message goes away, and a later click
            // can show a new one.
            showing = false
        }
    }
}

@Composable
@Preview
fun DemoTextBoxListScreenPreview() {
    DemoTextBoxListScreen()
}

/**
 * Screen heading with extra top padding, using the theme's headline1 style recoloured to
 * labelPrimary.
 */
@Composable
private fun Headline1(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .padding(top = LocalDimensions.xlarge),
        style = localTypography.headline1.copy(color = LocalColors.labelPrimary)
    )
}
