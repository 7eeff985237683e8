/*
 * Holds fixed item contents for a lazy list: each val in the object is a composable lambda with a
 * LazyItemScope receiver that only calls one private function in this file, which draws either a
 * heading with fixed text (headline1 for the title, headline4 for each option label) or a Spacer
 * of height LocalDimensions.xxxxlarge. Because the lambdas are object members, each is built once
 * and the same instance can be passed to every item call instead of a new lambda each time.
 */
package no.jalderex.jalderex.uilib.compose.views.demo

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.*

// Shared item contents for the lazy list of the card button demo screen
internal object ComposableSingletonsDemoCardButtonScreen {

    val cardButtonsTitleLambda: @Composable LazyItemScope.() -> Unit = { cardButtonsTitleContent() }

    val rightAccessoryOffLambda: @Composable LazyItemScope.() -> Unit = { rightAccessoryOffContent() }

    val rightAccessoryIconLambda: @Composable LazyItemScope.() -> Unit = { rightAccessoryIconContent() }

    val rightAccessoryFocusButtonLambda: @Composable LazyItemScope.() -> Unit = { rightAccessoryFocusButtonContent() }

    val supportTextOffLambda: @Composable LazyItemScope.() -> Unit = { supportTextOffContent() }

    val leadingIconOffLambda: @Composable LazyItemScope.() -> Unit = { leadingIconOffContent() }

    val spacerXxxxlargeLambda: @Composable LazyItemScope.() -> Unit = { spacerXxxxlargeContent() }
}

/**
 * The LazyItemScope receiver is not used in the body; it is there so the item lambdas, which run
 * in that scope, can call these functions.
 */
@Composable
private fun LazyItemScope.leadingIconOffContent(): Unit {
    headline4("Leading icon = off")
}

@Composable
private fun LazyItemScope.spacerXxxxlargeContent(): Unit {
    Spacer(modifier = Modifier.height(LocalDimensions.xxxxlarge))
}

@Composable
private fun LazyItemScope.rightAccessoryFocusButtonContent(): Unit {
    headline4("Right accessory = focus button")
}

@Composable
private fun LazyItemScope.supportTextOffContent(): Unit {
    headline4("Support text = off")
}

@Composable
private fun LazyItemScope.rightAccessoryOffContent(): Unit {
    headline4("Right accessory = off")
}

@Composable
private fun LazyItemScope.rightAccessoryIconContent(): Unit {
    headline4("Right accessory = icon")
}

@Composable
private fun LazyItemScope.cardButtonsTitleContent(): Unit {
    headline1("Card buttons")
}
