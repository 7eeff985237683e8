package braroZa.components.views

import braroZa.utils.resources.PaymentMethod

/*
 * The data class for rows in lists of entries of a given PaymentMethod
 */
data class ListItem(
    val paymentMethod: PaymentMethod,
    val itemId: String,
    val itemType: String = "",
    val itemTitle: String = "",
    val itemDesc: String = "",
    val expDate: String = "",
    val selected: Boolean = false,
    val cardIconResId: Int = 0,
    val cardPosition: Int = -1,
    val cardExpired: Boolean = false,
    val addInProgress: Boolean = false,
    val deleteInProgress: Boolean = false,
    val vippsInstalled: Boolean = false,
)
