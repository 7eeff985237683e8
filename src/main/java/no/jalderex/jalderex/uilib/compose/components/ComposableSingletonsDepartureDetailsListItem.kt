/*
 * Holds ready-made lazy-list item lambdas: two spacers and three DepartureDetailsListItem rows
 * built from fixed sample times, stations and platforms.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsDepartureDetailsListItemKt {
  /**
   * spacer1 and spacer2 draw the same 16 dp gap.
   */
  internal val spacer1: @Composable LazyItemScope.() -> Unit = {
      Spacer(Modifier.height(16.dp))
  }

  internal val spacer2: @Composable LazyItemScope.() -> Unit = {
      Spacer(Modifier.height(16.dp))
  }

  /**
   * The arguments are positional, so a change to Layout's parameter order shifts every value
   * below.
   */
  internal val FirstJalderexItem: @Composable LazyItemScope.() -> Unit = {
      DepartureDetailsListItem.Layout(
          DepartureDetailsListItem.Type.Jalderex,
          DepartureDetailsListItem.Position.First,
          "09:03",
          "Oslo S",
          null,
          "08:58",
          "Spor 13",
          false,
          true,
          "FLY1 Oslo lufthavn"
      )
  }

  /**
   * Passes two fewer arguments than the First rows, so Layout's defaults fill its trailing
   * parameters.
   */
  internal val LastJalderexItem: @Composable LazyItemScope.() -> Unit = {
      DepartureDetailsListItem.Layout(
          DepartureDetailsListItem.Type.Jalderex,
          DepartureDetailsListItem.Position.Last,
          "09:27",
          "Oslo lufthavn",
          null,
          "09:22",
          "Spor 2",
          true
      )
  }

  /**
   * Unlike the Jalderex rows, both optional time slots are null, and the platform shows an en dash
   * in place of a number.
   */
  internal val FirstTrainItem: @Composable LazyItemScope.() -> Unit = {
      DepartureDetailsListItem.Layout(
          DepartureDetailsListItem.Type.Train,
          DepartureDetailsListItem.Position.First,
          "09:27",
          "Oslo lufthavn",
          null,
          null,
          "Spor \u2013",
          true,
          true,
          "Vy-tog RE10"
      )
  }
}
