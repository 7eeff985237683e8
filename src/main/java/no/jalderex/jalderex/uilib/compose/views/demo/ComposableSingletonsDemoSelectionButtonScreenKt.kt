/*
 * Supplies two lazy-list item lambdas for a selection-button demo: a titled section with a gap
 * after it, and a bare xxxxlarge spacer.
 */
package no.jalderex.jalderex.uilib.compose.views.demo

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.*

internal object ComposableSingletonsDemoSelectionButtonScreenKt {
  // The Spacer belongs to the same item as the title, so both are added or removed together.
  val selectionButtonItem: @Composable LazyItemScope.() -> Unit = {
    headline1("Selection button")
    Spacer(Modifier.height(LocalDimensions.medium))
  }

  val spacerXxxxlargeItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(LocalDimensions.xxxxlarge))
  }
}
