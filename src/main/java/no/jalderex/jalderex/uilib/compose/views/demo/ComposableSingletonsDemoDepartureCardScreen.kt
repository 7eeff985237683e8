/*
 * Holds item contents for a lazy list: one lambda shows a DepartureCardTitle with fixed text, and
 * two draw spacers of height LocalDimensions.large and xxxxlarge. Each val calls a private
 * composable with a matching name and, as an object member, is built once and reused.
 */
package no.jalderex.jalderex.uilib.compose.views.demo

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.*

// Shared item contents for the lazy list of the departure card demo screen
internal object ComposableSingletonsDemoDepartureCardScreen {

    val departureCardButtonLambda: @Composable LazyItemScope.() -> Unit = { departureCardButtonContent() }

    val spacerLargeLambda: @Composable LazyItemScope.() -> Unit = { spacerLargeContent() }

    val spacerXxxxlargeLambda: @Composable LazyItemScope.() -> Unit = { spacerXxxxlargeContent() }
}

/**
 * Top-level private functions are visible only in their own file, so this name does not clash with
 * the function of the same name in the card button file of this package.
 */
@Composable
private fun LazyItemScope.spacerXxxxlargeContent(): Unit {
    Spacer(modifier = Modifier.height(LocalDimensions.xxxxlarge))
}

@Composable
private fun LazyItemScope.departureCardButtonContent(): Unit {
    DepartureCardTitle("Departure Card button")
}

@Composable
private fun LazyItemScope.spacerLargeContent(): Unit {
    Spacer(modifier = Modifier.height(LocalDimensions.large))
}
