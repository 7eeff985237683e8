/*
 * Keeps three composable lambdas for lazy list items as shared single instances: two spacers sized
 * from LocalDimensions and one that shows AllStationsBar, so every list using them passes the same
 * lambda objects.
 */
package braroZa.components.views

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.*

object ComposableSingletonsStationPickerViewKt {
    internal val lambda_xlargeSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(LocalDimensions.xlarge))
    }

    internal val lambda_stationPicker: @Composable LazyItemScope.() -> Unit = {
        AllStationsBar()
    }

    internal val lambda_xxxxlargeSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(LocalDimensions.xxxxlarge))
    }
}
