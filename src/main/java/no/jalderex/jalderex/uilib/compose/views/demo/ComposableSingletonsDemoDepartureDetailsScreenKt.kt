/*
 * Keeps one composable lambda for use as a lazy-list item: a full-width row that centres the text
 * passed to headline and leaves xlarge space below it.
 */
package no.jalderex.jalderex.uilib.compose.views.demo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.*

internal object ComposableSingletonsDemoDepartureDetailsScreenKt {
  // As a val on an object, each caller reuses this one lambda instance; padding comes after
  // fillMaxWidth, so the gap sits inside the full width.
  val departureDetailsScreenItem: @Composable LazyItemScope.() -> Unit = {
    Row(
      modifier = Modifier.fillMaxWidth().padding(bottom = LocalDimensions.xlarge),
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.Top,
    ) {
      headline("Departure Details Screen")
    }
  }
}
