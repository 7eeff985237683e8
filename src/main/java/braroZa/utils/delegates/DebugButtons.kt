package braroZa.utils.delegates

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions

@Composable
fun DebugButtonsContent() {
    // A centred lazy list of debug buttons. The onClick passed in is an empty lambda.
    LazyColumn(
        modifier = Modifier.padding(
            horizontal = LocalDimensions.large
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            debugButtonsView(this,
                onClick = { }
            )
        }
    )
}
