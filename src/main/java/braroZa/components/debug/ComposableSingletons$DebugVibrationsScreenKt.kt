/*
 * Holds two cached composable lambdas typed as LazyItemScope item content for a list headed
 * "Vibrations": one draws that heading with a medium gap below it, and the other draws only a tall
 * blank spacer.
 */
package braroZa.components.debug

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.*

internal object `ComposableSingletons$DebugVibrationsScreenKt` {
  // The spacer after HeadlineText keeps the following items away from the heading; its height is
  // the theme's LocalDimensions.medium value.
  internal val `lambda$1695545276`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(1695545276, false, @Composable { _: LazyItemScope ->
      HeadlineText("Vibrations")
      Spacer(modifier = Modifier.height(LocalDimensions.medium))
  }) as Function3<LazyItemScope, Composer, Int, Unit>

  // This item draws no content, only a gap of LocalDimensions.xxxxlarge height, and it ignores the
  // item scope.
  internal val `lambda$1120547572`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(1120547572, false,
      @Composable { _: LazyItemScope ->
      Spacer(modifier = Modifier.height(LocalDimensions.xxxxlarge))
  }) as Function3<LazyItemScope, Composer, Int, Unit>
}
