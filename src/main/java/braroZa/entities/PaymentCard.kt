/*
 * Serializable card record; only cardRegistrationId and defaultCard can change after construction.
 */
package braroZa.entities

import java.io.Serializable

class PaymentCard(val registerStatus: Int, var cardRegistrationId: String, val maskedNumber: String, val validDate: String, val type: String, var defaultCard: Boolean) : Serializable
