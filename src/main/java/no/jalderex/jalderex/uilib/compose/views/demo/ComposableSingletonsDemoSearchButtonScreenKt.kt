/*
 * Provides lazy-list item lambdas for a search-button demo: two pass a section title to
 * searchHeadline, and one inserts blank vertical space of the xxlarge dimension.
 */
package no.jalderex.jalderex.uilib.compose.views.demo

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.*

internal object ComposableSingletonsDemoSearchButtonScreenKt {
  val searchHeaderItem: @Composable LazyItemScope.() -> Unit = { searchHeadline("Station Picker Header") }

  val searchButtonsItem: @Composable LazyItemScope.() -> Unit = { searchHeadline("Search buttons") }

  // Draws nothing; it only reserves xxlarge height in the list.
  val searchSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(LocalDimensions.xxlarge))
  }
}
