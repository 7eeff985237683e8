package no.jalderex.jalderex.uilib.compose.views

/**
 * State for the modal that lists the customer's payment cards
 * */
data class ChangeCardsModalUiState(
    // Decides whether the list items are shown for selection or for management
    val modalType: ChangeCardsModalType = ChangeCardsModalType.BOTTOM_SHEET,
    val listItems: List<ListItem> = emptyList(),
    val addCardInProgress: Boolean = false,
    val isVippsPaymentEnabled: Boolean = true,
    val isCardPaymentEnabled: Boolean = true,
    val isCardRegistrationEnabled: Boolean = true,
)
