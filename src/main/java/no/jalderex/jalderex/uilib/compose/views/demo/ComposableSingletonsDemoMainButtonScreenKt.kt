/*
 * Three fixed lazy-list items, each only passing a size label to headline1, so a demo list can
 * title its big, medium and small button sections.
 */
package no.jalderex.jalderex.uilib.compose.views.demo

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsDemoMainButtonScreenKt {
  val mainButtonsBigItem: @Composable LazyItemScope.() -> Unit = { headline1("Main buttons - Big") }

  val mainButtonsMediumItem: @Composable LazyItemScope.() -> Unit = { headline1("Main buttons - Medium") }

  val mainButtonsSmallItem: @Composable LazyItemScope.() -> Unit = { headline1("Main buttons - Small") }
}
