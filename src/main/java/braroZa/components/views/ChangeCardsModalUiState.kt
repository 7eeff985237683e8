/*
 * Holds the modal's display type, its rows, an add-in-progress flag and three payment toggles,
 * which all default to enabled.
 */
package braroZa.components.views

data class ChangeCardsModalUiState(
    val modalType: ChangeCardsModalType = ChangeCardsModalType.BOTTOM_SHEET,
    val listItems: List<ListItem> = listOf(),
    val addCardInProgress: Boolean = false,
    val isVippsPaymentEnabled: Boolean = true,
    val isCardPaymentEnabled: Boolean = true,
    val isCardRegistrationEnabled: Boolean = true
)
