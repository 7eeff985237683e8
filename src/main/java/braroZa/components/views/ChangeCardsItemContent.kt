/*
 * Renders one lazy-list row by index. The modal type in uiState picks either a selectable row
 * wired to onSelect or a manageable row wired to onManage. A 14dp gap is added below each row
 * except the final one.
 */
package braroZa.components.views

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ChangeCardsItemContent(
    private val items: List<ListItem>,
    private val uiState: ChangeCardsModalUiState,
    private val onSelect: (item: ListItem) -> Unit,
    private val onManage: (item: ListItem) -> Unit,
    private val allItems: List<ListItem>
) {

    @Composable
    operator fun invoke(
        it: LazyItemScope,
        index: Int
    ) {
        // index refers to items, not allItems, and must be in its bounds or the lookup throws.
        val item = items[index]
        when (uiState.modalType) {
            ChangeCardsModalType.BOTTOM_SHEET -> it.ListItemViewSelect(
                item = item,
                onListItemClicked = onSelect,
                uiState = uiState
            )

            ChangeCardsModalType.FULL_SCREEN -> it.ListItemViewManage(
                item = item,
                onAccessoryClicked = onManage
            )
        }

        // Spacing between entries, none after the last one
        if (item != allItems.last()) {
            // The check compares by equals against allItems' last element, not by position in
            // items.
            Spacer(modifier = Modifier.height(14.dp))
        }
    }
}
