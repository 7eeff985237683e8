/*
 * Holds three item-content lambdas for a lazy list; each calls its own private composable, and all
 * three draw the same Spacer of height LocalDimensions.xsmall, so they differ only as separate
 * instances. As object members they are created once and reused.
 */
package no.jalderex.jalderex.uilib.compose.views.demo

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.*

// Shared item contents for the lazy list of the compose demo start screen
internal object ComposableSingletonsDemoComposeStartScreen {

    // The three gaps are set separately, so changing one height leaves the other two as they are.
    val firstSpacerLambda: @Composable LazyItemScope.() -> Unit = { firstSpacerContent() }

    val secondSpacerLambda: @Composable LazyItemScope.() -> Unit = { secondSpacerContent() }

    val thirdSpacerLambda: @Composable LazyItemScope.() -> Unit = { thirdSpacerContent() }
}

@Composable
private fun LazyItemScope.thirdSpacerContent(): Unit {
    Spacer(modifier = Modifier.height(LocalDimensions.xsmall))
}

@Composable
private fun LazyItemScope.firstSpacerContent(): Unit {
    Spacer(modifier = Modifier.height(LocalDimensions.xsmall))
}

@Composable
private fun LazyItemScope.secondSpacerContent(): Unit {
    Spacer(modifier = Modifier.height(LocalDimensions.xsmall))
}
