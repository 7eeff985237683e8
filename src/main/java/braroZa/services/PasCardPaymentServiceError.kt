/*
 * Service error that carries the one-click payment status and passes no title or description up.
 */
package braroZa.services

import braroZa.network.ServiceError
import braroZa.network.response.OneClickPaymentStatus

class PasCardPaymentServiceError(
    val paymentStatus: OneClickPaymentStatus,
) : ServiceError()
