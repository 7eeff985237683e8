/*
 * Holds one purchase's tickets, card, stations and payment method, plus the callbacks that prepare
 * consumers invoke when a payment provider responds.
 */
package braroZa.services

import braroZa.components.multiticket.MultiTicket
import braroZa.room.entity.CreditCard
import braroZa.room.entity.Station
import braroZa.utils.resources.PaymentMethod

class TicketsToBuy(
    val allTicketsToBuy: List<MultiTicket>? = null,
    var selectedCreditCard: CreditCard?,
    /**
     * The departure station
     */
    val selectedFromStation: Station,
    /**
     * The arrival station
     */
    val selectedToStation: Station,

    val paymentMethod: PaymentMethod,
    var netsCompletionHandler: ((success: NPITransactionInfo?) -> Unit)? = null,
    var gingerCompletionHandler: ((success: NPITransactionInfo?) -> Unit)? = null,
    var vippsCompletionHandler: ((success: NPITransactionInfo?) -> Unit)? = null,
    var priceZeroCompletionHandler: (() -> Unit)? = null
)
