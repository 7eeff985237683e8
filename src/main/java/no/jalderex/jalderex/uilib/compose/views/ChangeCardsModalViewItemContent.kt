/*
 * Emits the change-cards modal's rows into a lazy list, choosing a selection row or a management
 * row per item from the modal type. Spacing is judged against allItems rather than list.
 */
package no.jalderex.jalderex.uilib.compose.views

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Adds one row per card; the row view depends on the modal type, with a gap between rows
internal fun LazyListScope.changeCardsModalItems(
    list: List<ListItem>,
    state: ChangeCardsModalUiState,
    onSelect: (ListItem) -> Unit,
    onManage: (ListItem) -> Unit,
    allItems: List<ListItem>,
) {
    items(list) { item ->
        when (state.modalType) {
            // Only selection rows are given the whole UI state.
            ChangeCardsModalType.BOTTOM_SHEET -> ListItemViewSelect(
                item,
                onSelect,
                state,
            )
            ChangeCardsModalType.FULL_SCREEN -> ListItemViewManage(
                item,
                onManage,
            )
        }

        // Compares by equality with the last of allItems, so when list is part of allItems, its
        // final row still gets a gap unless it is the overall last item.
        if (item != allItems.last()) {
            Spacer(modifier = Modifier.height(14.dp))
        }
    }
}
